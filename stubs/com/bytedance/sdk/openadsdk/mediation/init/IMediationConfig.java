/*
 * Stand-in for the GroMore mediation part of the Pangle ad SDK (com.bytedance.sdk.openadsdk.mediation): the host's
 * mediation settings, read at start-up and on each ad request.
 */
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

import java.util.Map;

public interface IMediationConfig {
    String getOpensdkVer();

    JSONObject getCustomLocalConfig();

    boolean isSupportH265();

    boolean getHttps();

    Map<String, Object> getLocalExtra();

    boolean isOpenAdnTest();

    String getPublisherDid();

    boolean isSupportSplashZoomout();

    MediationConfigUserInfoForSegment getMediationConfigUserInfoForSegment();

    String wxAppId();

    boolean isWxInstalled();
}
