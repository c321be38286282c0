/*
 * Stand-in for the GroMore mediation part of the Pangle ad SDK (com.bytedance.sdk.openadsdk.mediation): the user
 * facts for audience segments that a host may hand over in its IMediationConfig (the project hands none).
 */
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfigUserInfoForSegment {
}
