/*
 * Records plugin registration and SDK init events locally for later reporting. Each log method
 * builds a JSON object of status fields, the ad SDK version when one is present, and a timestamp.
 * saveLocalData then appends the object's string form to a per-event JSON array in a NativeKV
 * store, keeping at most the 50 newest entries. Consumers read a batch with getEventParams and
 * discard it with clear. The singleton is created lazily through a holder class, whose first use
 * also sets up NativeKV.
 */
package com.alralin.nounsdk.api.internal;

import android.content.Context;

import com.bykv.vk.openvk.TTVfSdk;
import com.bytedance.sdk.dp.utils.AdSdkUtils;
import com.bytedance.sdk.dp.utils.HostContext;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.nativekv.NativeKV;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NounSdkApiReporter {
    /**
     * register start event
     */
    public static final String EVENT_REGISTER_START = "noun_plugin_register_start";
    /**
     * register end event
     */
    public static final String EVENT_REGISTER_FINISH = "noun_plugin_register_finish";
    /**
     * sdk init event
     */
    public static final String EVENT_SDK_INIT = "noun_sdk_init";
    /**
     * Cap on stored entries per event code; once this many are held, saveLocalData drops the
     * oldest before appending.
     */
    public static final int DATA_NUM_LIMIT = 50;
    /* ----------key---------- */
    public static final String KEY_IS_INSTALLED = "is_installed";
    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String KEY_STATUS = "status";
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_ERROR_MESSAGE = "error_message";
    public static final String KEY_PLUGIN_VERSION = "plugin_version";
    public static final String KEY_PANGLE_VERSION = "pangle_version";
    public static final String KEY_REPORT_TIME = "report_time";
    public static final int VALUE_STATUS_SUCCESS = 1;
    public static final int VALUE_STATUS_FAIL = 0;
    private String mNativeKVDir;
    private NativeKV mNativeKV;
    /**
     * Private so the only instance comes from InnerHolder; NativeKV is initialized only when it
     * has no root directory yet, so it is not initialized a second time.
     */
    private NounSdkApiReporter() {
        Context context = HostContext.getContext();
        if (NativeKV.getRootDir() == null) {
            NativeKV.initialize(context);
        }

        mNativeKV = NativeKV.nativeKVWithID("nounsdk_plugin_reporter");
        mNativeKVDir = NativeKV.getRootDir();
    }

    public void logEventRegisterStart(boolean isInstalled, String sdkVersion) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_IS_INSTALLED, isInstalled ? 1 : 0);
            jsonObject.put(KEY_SDK_VERSION, sdkVersion);
            // The ad SDK version is added only when an ad SDK is present; AdSdkUtils.isOppo
            // decides which of the two SDK entry points is queried for it.
            if (AdSdkUtils.isAdSdkExist()) {
                if (AdSdkUtils.isOppo()) {
                    jsonObject.put(KEY_PANGLE_VERSION, TTVfSdk.getVfManager().getSDKVersion());
                } else {
                    jsonObject.put(KEY_PANGLE_VERSION, TTAdSdk.getAdManager().getSDKVersion());
                }
            }
            jsonObject.put(KEY_REPORT_TIME, System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        saveLocalData(EVENT_REGISTER_START, jsonObject.toString());
    }

    public void logEventRegisterFinish(boolean isInstalled, String sdkVersion, int status, int errorCode, String pluginVersion, long duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_IS_INSTALLED, isInstalled ? 1 : 0);
            jsonObject.put(KEY_SDK_VERSION, sdkVersion);
            jsonObject.put(KEY_STATUS, status);
            jsonObject.put(KEY_ERROR_CODE, errorCode);
            jsonObject.put(KEY_PLUGIN_VERSION, pluginVersion);
            jsonObject.put(KEY_DURATION, (int) duration);
            if (AdSdkUtils.isAdSdkExist()) {
                if (AdSdkUtils.isOppo()) {
                    jsonObject.put(KEY_PANGLE_VERSION, TTVfSdk.getVfManager().getSDKVersion());
                } else {
                    jsonObject.put(KEY_PANGLE_VERSION, TTAdSdk.getAdManager().getSDKVersion());
                }
            }
            jsonObject.put(KEY_REPORT_TIME, System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        saveLocalData(EVENT_REGISTER_FINISH, jsonObject.toString());
    }

    public void logEventSdkInit(String sdkVersion, int errorCode, String errorMessage, long duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_SDK_VERSION, sdkVersion);
            jsonObject.put(KEY_ERROR_MESSAGE, errorMessage);
            jsonObject.put(KEY_ERROR_CODE, errorCode);
            jsonObject.put(KEY_DURATION, (int) duration);
            if (AdSdkUtils.isAdSdkExist()) {
                if (AdSdkUtils.isOppo()) {
                    jsonObject.put(KEY_PANGLE_VERSION, TTVfSdk.getVfManager().getSDKVersion());
                } else {
                    jsonObject.put(KEY_PANGLE_VERSION, TTAdSdk.getAdManager().getSDKVersion());
                }
            }
            jsonObject.put(KEY_REPORT_TIME, System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        saveLocalData(EVENT_SDK_INIT, jsonObject.toString());
    }

    private void saveLocalData(String eventCode, String eventParam) {
        try {
            // Entries are kept as an array of JSON strings, not nested objects, so readers must
            // parse each element again. If the stored text is not valid JSON, the exception is
            // caught and the new event is dropped.
            String jsonString = mNativeKV.getString(eventCode, null);
            JSONArray jsonArray = new JSONArray();
            if (jsonString != null) {
                jsonArray = new JSONArray(jsonString);
            }
            // Example: with 50 entries stored, index 0, the oldest, is removed and the new one is
            // appended, leaving 50.
            if (jsonArray.length() >= DATA_NUM_LIMIT) {
                jsonArray.remove(0);
            }
            jsonArray.put(eventParam);
            mNativeKV.edit().putString(eventCode, jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored entries for an event code. When nothing is stored or the stored text
     * cannot be parsed, it returns an empty array rather than null.
     */
    public JSONArray getEventParams(String eventCode) {
        String jsonString = mNativeKV.getString(eventCode, null);
        JSONArray jsonArray = new JSONArray();
        if (jsonString != null) {
            try {
                jsonArray = new JSONArray(jsonString);
            } catch (JSONException e) {
                //ignore
            }
        }
        return jsonArray;
    }

    /**
     * Writes null under the event code's key to discard the batch collected by saveLocalData.
     */
    public void clear(String eventCode) {
        mNativeKV.putString(eventCode, null);
    }

    public String getNativeKVDir() {
        return mNativeKVDir;
    }

    public static NounSdkApiReporter getInstance() {
        return InnerHolder.instance;
    }

    /**
     * Holder idiom: the instance, and the NativeKV setup in its constructor, are created on the
     * first getInstance call, and class initialization makes that creation thread-safe.
     */
    private static class InnerHolder {
        private static final NounSdkApiReporter instance = new NounSdkApiReporter();
    }
}
