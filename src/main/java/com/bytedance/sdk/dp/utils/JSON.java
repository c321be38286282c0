package com.bytedance.sdk.dp.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSON {

    public static JSONObject build() {
        return new JSONObject();
    }

    public static JSONObject build(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Throwable e) {
            return null;
        }
    }

    public static JSONArray buildArr() {
        return new JSONArray();
    }

    public static JSONArray buildArr(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getString(JSONObject obj, String key) {
        return getString(obj, key, null);
    }

    public static String getString(JSONObject obj, String key, String def) {
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return def;
        }
        return obj.optString(key, def);
    }

    public static int getInt(JSONObject obj, String key) {
        return getInt(obj, key, 0);
    }

    public static int getInt(JSONObject obj, String key, int def) {
        if (obj == null || key == null) {
            return def;
        }
        return obj.optInt(key, def);
    }

    public static long getLong(JSONObject obj, String key) {
        return getLong(obj, key, 0L);
    }

    public static long getLong(JSONObject obj, String key, long def) {
        if (obj == null || key == null) {
            return def;
        }
        return obj.optLong(key, def);
    }

    public static boolean getBoolean(JSONObject obj, String key) {
        return getBoolean(obj, key, false);
    }

    public static boolean getBoolean(JSONObject obj, String key, boolean def) {
        if (obj == null || key == null) {
            return def;
        }
        return obj.optBoolean(key, def);
    }

    public static void putObject(JSONObject obj, String key, Object value) {
        if (obj == null || key == null) {
            return;
        }
        try {
            obj.put(key, value);
        } catch (Throwable ignored) {
        }
    }

    public static JSONObject getJsonObject(JSONObject obj, String key) {
        if (obj == null || key == null) {
            return null;
        }
        return obj.optJSONObject(key);
    }

    public static Object getObject(JSONObject obj, String key) {
        if (obj == null || key == null) {
            return null;
        }
        return obj.opt(key);
    }

    public static JSONArray getJsonArray(JSONObject obj, String key) {
        if (obj == null || key == null) {
            return null;
        }
        return obj.optJSONArray(key);
    }

}
