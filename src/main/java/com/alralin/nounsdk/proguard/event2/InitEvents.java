/*
 * Builds monitor events for SDK initialization and the exciting-video-ad flow. Each report method
 * fills a fresh JSONObject with common device and build fields, then hands the status and that
 * object to MonitorEventCache, which may hold the event back until a device id exists.
 */
package com.alralin.nounsdk.proguard.event2;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class InitEvents {

    public static void reportInit(int status) {
        JSONObject extraData = new JSONObject();
        addCommonParams(extraData);
        MonitorEventCache.recordMonitorEvent("ug_sdk_luckycat_init", status, null, null, null, extraData);
    }

    public static void reportExcitingVideoAd(int status) {
        JSONObject extraData = new JSONObject();
        addCommonParams(extraData);
        MonitorEventCache.recordMonitorEvent("ug_sdk_luckycat_exciting_video_ad", status, null, null, null, extraData);
    }

    /**
     * Fills extra with the device id (only when it is non-empty), the app id as a string, and
     * fixed tag, version, OS API level and platform fields; a JSONException is logged and leaves
     * whatever keys were already put.
     */
    public static void addCommonParams(JSONObject extra) {
        if (null == extra) {
            extra = new JSONObject();
        }
        try {
            String deviceId = LuckyCatConfigManager.getInstance().getDeviceId();
            if (!TextUtils.isEmpty(deviceId))
                extra.put("ug_did", deviceId);

            int aid = LuckyCatConfigManager.getInstance().getAppId();

            if (!TextUtils.isEmpty(String.valueOf(aid)))
                extra.put("ug_aid", String.valueOf(aid));

            extra.put("tag", "ug_sdk_luckycat");
            extra.put("ug_v_code", String.valueOf(300020));
            extra.put("ug_v_name", "3.0.0");
            extra.put("ug_os_api", String.valueOf(Build.VERSION.SDK_INT));
            extra.put("ug_platform", "android");
        } catch (JSONException e) {
            Logger.e(e.toString());
        }
    }
}
