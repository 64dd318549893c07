// Stand-in for the Pangle ad SDK: init and start always succeed.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean started;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    // Nothing to set up: the stand-in serves no ad account.
    public static void init(Context context, TTAdConfig config) {
    }

    public static void start(Callback callback) {
        StandInAds.post(() -> {
            started = true;
            callback.success();
        });
    }

    public static boolean isInitSuccess() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
