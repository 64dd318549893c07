// Stand-in for the Pangle ad SDK: a splash ad; it renders into the given container, then reports
// show and close.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {
    private final MediationBaseManager manager;
    private SplashAdListener listener;

    CSJSplashAd(AdSlot slot) {
        manager = new MediationBaseManager(slot.codeId);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    // The listener may be set right after this call, so the reports are posted.
    public void showSplashView(ViewGroup container) {
        container.removeAllViews();
        container.addView(StandInAds.box(container.getContext()));
        StandInAds.post(() -> {
            listener.onSplashAdShow(this);
            listener.onSplashAdClose(this, 1); // 1: closed after the countdown
        });
    }
}
