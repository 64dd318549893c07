// Stand-in for the Pangle ad SDK: a reward video; showing it reports show, a server-verified
// reward with a fresh transId, then close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.UUID;

public class TTRewardVideoAd {
    private final MediationBaseManager manager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        manager = new MediationBaseManager(slot.codeId);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        Bundle extraInfo = new Bundle();
        extraInfo.putBoolean("isGroMoreServerSideVerify", true);
        extraInfo.putString("transId", UUID.randomUUID().toString());
        StandInAds.post(() -> {
            l.onAdShow();
            l.onRewardArrived(true, 0, extraInfo); // 0: the default reward type
            l.onAdClose();
        });
    }
}
