/*
 * Reads the ad component config and builds a set of adapter configuration class names, one for
 * each ad network whose disabled flag is set, logging a code and a fixed message for each one. If
 * the set is not empty it passes the set to DefaultAdnRemover, which removes those names from the
 * mediation layer's default adapter registry. If the set is empty, the method only logs and
 * returns. Each call builds a new set, so nothing carries over between calls.
 */
package com.ss.union.game.sdk.ad.adapter;

import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.adapter.impl.DefaultAdnRemover;
import com.ss.union.game.sdk.common.service_config.AdComponentConfig;
import com.ss.union.game.sdk.common.service_config.SdkRobustConstant;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;

import java.util.HashSet;
import java.util.Set;

public class AdnManager {
    /**
     * These are fully qualified class names. Removal compares them with Set.removeAll equality, so
     * each must match the string held in the registry character for character.
     */
    private static final String PANGLE_ADAPTER_CLASS = "com.bytedance.msdk.adapter.pangle.PangleAdapterConfiguration";
    private static final String UNITY_ADAPTER_CLASS = "com.bytedance.msdk.adapter.unity.UnityAdapterConfiguration";
    private static final String BAIDU_ADAPTER_CLASS = "com.bytedance.msdk.adapter.baidu.BaiduAdapterConfiguration";
    private static final String SIGMOB_ADAPTER_CLASS = "com.bytedance.msdk.adapter.sigmob.SigmobAdapterConfiguration";
    private static final String GDT_ADAPTER_CLASS = "com.bytedance.msdk.adapter.gdt.GdtAdapterConfiguration";
    private static final String KS_ADAPTER_CLASS = "com.bytedance.msdk.adapter.ks.KsAdapterConfiguration";
    private static final String MINTEGRAL_ADAPTER_CLASS = "com.bytedance.msdk.adapter.mintegral.MintegralAdapterConfiguration";

    /**
     * Checks six flags in a fixed order, and each true flag adds one name and one log line. For
     * example, if only the Pangle and Unity flags are true, the set holds two names and two lines
     * are logged. Running this again later only tries to remove names that are already gone, which
     * removeAll ignores.
     */
    public static void removeDisabledAdapters() {
        Set<String> disabledAdnSet = new HashSet<>();
        AdComponentConfig config = SdkServiceConfig.getDefault().adComponentConfig;
        if (config.pangolinDisabled) {
            disabledAdnSet.add(PANGLE_ADAPTER_CLASS);
            logDisabled(SdkRobustConstant.CLOSE_PANGOLIN_CODE, "\u7ebf\u4e0a\u5173\u95edPangle");
        }
        if (config.gdtMobDisabled) {
            disabledAdnSet.add(GDT_ADAPTER_CLASS);
            logDisabled(SdkRobustConstant.CLOSE_GDT_CODE, "\u7ebf\u4e0a\u5173\u95ed\u5e7f\u70b9\u901a");
        }
        if (config.baiDuMobDisabled) {
            disabledAdnSet.add(BAIDU_ADAPTER_CLASS);
            logDisabled(SdkRobustConstant.CLOSE_BAIDU_MOB_CODE, "\u7ebf\u4e0a\u5173\u95ed\u767e\u5ea6\u5e7f\u544a");
        }
        if (config.ksAdDisabled) {
            disabledAdnSet.add(KS_ADAPTER_CLASS);
            logDisabled(SdkRobustConstant.CLOSE_KS_CODE, "\u7ebf\u4e0a\u5173\u95edKSAd");
        }
        if (config.unityDisabled) {
            disabledAdnSet.add(UNITY_ADAPTER_CLASS);
            logDisabled(SdkRobustConstant.CLOSE_UNITY_AD_CODE, "\u7ebf\u4e0a\u5173\u95edUnityAd");
        }
        if (config.sigMobDisabled) {
            disabledAdnSet.add(SIGMOB_ADAPTER_CLASS);
            logDisabled(SdkRobustConstant.CLOSE_SIG_MOB_CODE, "\u7ebf\u4e0a\u5173\u95edSigmob");
        }
        // An empty set skips the reflective removal entirely.
        if (disabledAdnSet.size() == 0) {
            AdLogger.log("AdnManager.handle classNameForAdnAdapter size = 0");
            return;
        }
        new DefaultAdnRemover().removeAdns(disabledAdnSet);
    }

    /**
     * Joins the code and message into one log line in the form "code = <code>---msg = <msg>".
     */
    private static void logDisabled(int code, String msg) {
        AdLogger.log("code = " + code + "---msg = " + msg);
    }
}
