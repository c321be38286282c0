/*
 * Stand-in for the GroMore mediation part of the Pangle ad SDK (com.bytedance.sdk.openadsdk.mediation): the mediation
 * view of a reward video ad (null before the ad is shown).
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationRewardManager {
    MediationAdEcpmInfo getShowEcpm();
}
