/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). What a shown ad earned: the network, its slot,
 * the eCPM (in cents, as text) and the segment data.
 */
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String adnName;
    private final String adNetworkRitId;
    private final String preEcpm;
    private final String ritType;

    public GMAdEcpmInfo(String adnName, String adNetworkRitId, String preEcpm, String ritType) {
        this.adnName = adnName;
        this.adNetworkRitId = adNetworkRitId;
        this.preEcpm = preEcpm;
        this.ritType = ritType;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getAdNetworkPlatformName() {
        return adnName;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getRitType() {
        return ritType;
    }

    public String getAbTestId() {
        return null;
    }

    public String getScenarioId() {
        return null;
    }

    public String getSegmentId() {
        return null;
    }

    public String getChannel() {
        return null;
    }

    public String getSubChannel() {
        return null;
    }
}
