/*
 * Holds seven ad-network disable switches, which SdkServiceConfig fills from its "ad" section.
 * Each key uses the current field value as its fallback, so missing keys, or keys that are neither
 * a boolean nor a "true"/"false" string, leave that flag unchanged. Repeated parses therefore
 * layer over one another, and a null object only logs.
 */
package com.ss.union.game.sdk.common.service_config;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

public class AdComponentConfig {
    public boolean groMoreDisabled;     //是否关闭GroMore广告
    public boolean pangolinDisabled;    //是否关闭穿山甲广告
    public boolean baiDuMobDisabled;    //是否关闭百度广告
    public boolean gdtMobDisabled;      //是否关闭广点通广告
    public boolean sigMobDisabled;      //是否关闭SigMob广告
    public boolean unityDisabled;       //是否关闭UnityAd广告
    public boolean ksAdDisabled;        //是否关闭快手广告

    public void parse(JSONObject adJsonObject) {
        if (adJsonObject == null) {
            LogUtils.log("adJsonObject is null...");
            return;
        }
        this.groMoreDisabled = adJsonObject.optBoolean("gromore_disabled", groMoreDisabled);
        // The JSON key here is "pangle_disabled", not a name that matches the field.
        this.pangolinDisabled = adJsonObject.optBoolean("pangle_disabled", pangolinDisabled);
        this.baiDuMobDisabled = adJsonObject.optBoolean("baidumob_disabled", baiDuMobDisabled);
        this.gdtMobDisabled = adJsonObject.optBoolean("gdtmob_disabled", gdtMobDisabled);
        this.sigMobDisabled = adJsonObject.optBoolean("sigmob_disabled", sigMobDisabled);
        this.unityDisabled = adJsonObject.optBoolean("unity_disabled", unityDisabled);
        this.ksAdDisabled = adJsonObject.optBoolean("ksad_disabled", ksAdDisabled);
    }
}
