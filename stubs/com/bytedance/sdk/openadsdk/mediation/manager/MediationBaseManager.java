// Stand-in for the Pangle ad SDK: an ad's mediation state (ready until destroyed) and its eCPM.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final MediationAdEcpmInfo ecpm;
    private boolean ready = true;

    public MediationBaseManager(String slotId) {
        ecpm = new MediationAdEcpmInfo(slotId);
    }

    public boolean isReady() {
        return ready;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return ecpm;
    }

    public void destroy() {
        ready = false;
    }
}
