package com.bytedance.bytewebview.nativerender;

import org.json.JSONObject;

public class JsonUtils2 {

    public static String getString(JSONObject jsonObject, String name, String def) {
        if (!jsonObject.isNull(name)) {
            return jsonObject.optString(name, def);
        }
        return def;
    }

    public static boolean getBoolean(JSONObject jsonObject, String name, boolean def) {
        if (!jsonObject.isNull(name)) {
            return jsonObject.optBoolean(name, def);
        }
        return def;
    }

    public static int getInt(JSONObject jsonObject, String name, int def) {
        if (!jsonObject.isNull(name)) {
            return jsonObject.optInt(name, def);
        }
        return def;
    }
}
