// Stand-in for the Pangle ad SDK: a template feed ad whose view is a plain box.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTFeedAd {
    private final AdSlot slot;
    private final MediationNativeManager manager;
    private final View view;
    private MediationExpressRenderListener listener;

    TTFeedAd(AdSlot slot, View view) {
        this.slot = slot;
        manager = new MediationNativeManager(slot.codeId);
        this.view = view;
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    // Dislike reports go to the ad network; the stand-in has none.
    public void uploadDislikeEvent(String event) {
    }

    // The box has no dislike menu, so the callback is never called.
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    public void render() {
        MediationExpressRenderListener l = listener;
        StandInAds.post(() -> {
            l.onRenderSuccess(view, slot.imgWidth, slot.imgHeight, true);
            l.onAdShow();
        });
    }

    public View getAdView() {
        return view;
    }

    public void destroy() {
        manager.destroy();
    }
}
