// Stand-in for the Pangle ad SDK: the eCPM of a shown ad. Network "pangle", the slot asked for,
// and the eCPM from system property ad.ecpm (default "100000").
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public class MediationAdEcpmInfo {
    private final String slotId;
    private final String ecpm = System.getProperty("ad.ecpm", "100000");
    private final String requestId = UUID.randomUUID().toString();

    public MediationAdEcpmInfo(String slotId) {
        this.slotId = slotId;
    }

    public String getSdkName() {
        return "pangle";
    }

    public String getSlotId() {
        return slotId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getRequestId() {
        return requestId;
    }

    // Fields the stand-in's single network leaves empty.
    public String getChannel() {
        return "";
    }

    public String getRitType() {
        return "";
    }

    public String getScenarioId() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }

    public Map<String, String> getCustomData() {
        return Collections.emptyMap();
    }

    public String getCustomSdkName() {
        return "";
    }

    public int getReqBiddingType() {
        return 0;
    }

    public String getSegmentId() {
        return "";
    }

    public String getAbTestId() {
        return "";
    }

    public String getErrorMsg() {
        return "";
    }

    public String getLevelTag() {
        return "";
    }
}
