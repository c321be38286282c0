package com.bytedance.ug.sdk.luckycat.utils;

import org.json.JSONObject;

public class ResponseUtils {

    public static int getIntErrorCode(JSONObject json) {
        if (json == null) {
            return -1;
        }
        if (json.has("code")) {
            return json.optInt("code", -1);
        }
        return json.optInt("err_no", -1);
    }

    public static String getMessage(JSONObject json) {
        if (json == null) {
            return "";
        }
        if (json.has("message")) {
            return json.optString("message");
        }
        return json.optString("err_tips");
    }

    public static Integer getRit(JSONObject json) {
        if (json == null) {
            return null;
        }
        if (json.has("ad_rit")) {
            return json.optInt("ad_rit");
        }
        if (json.has("rit")) {
            return json.optInt("rit");
        }
        return null;
    }
}
