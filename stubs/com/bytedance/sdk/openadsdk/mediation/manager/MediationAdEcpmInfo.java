/*
 * Stand-in for the GroMore mediation part of the Pangle ad SDK (com.bytedance.sdk.openadsdk.mediation): the eCPM of
 * the ad that is shown, with the network and slot that served it.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String ecpm;
    private final String sdkName;
    private final String channel;
    private final String slotId;
    private final String ritType;

    public MediationAdEcpmInfo(String ecpm, String sdkName, String channel, String slotId, String ritType) {
        this.ecpm = ecpm;
        this.sdkName = sdkName;
        this.channel = channel;
        this.slotId = slotId;
        this.ritType = ritType;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getChannel() {
        return channel;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getRitType() {
        return ritType;
    }
}
