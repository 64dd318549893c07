// Stand-in for the Pangle ad SDK: a template (banner) ad whose view is a plain box.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeExpressAd {
    private final MediationBaseManager manager;
    private final View view;

    TTNativeExpressAd(AdSlot slot, View view) {
        manager = new MediationBaseManager(slot.codeId);
        this.view = view;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    // The box takes no clicks and has no dislike menu, so these callbacks are never called.
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        manager.destroy();
    }
}
