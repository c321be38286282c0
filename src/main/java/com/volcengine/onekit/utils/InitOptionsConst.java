/*
 * Reads init options from string resources whose names join the "onekit_" prefix to a key, for
 * example onekit_app_id, and converts them to int, boolean or arrays. getString yields null when
 * no such resource exists, and the typed getters turn that into 0, false or an empty array.
 */
package com.volcengine.onekit.utils;

import android.content.Context;

public class InitOptionsConst {

    public static final String KEY_PREFIX = "onekit_";

    public static final String APP_ID = "app_id";
    public static final String VERSION = "version";
    public static final String IMAGEX_ENCODED_AUTH_CODE = "imagex_encoded_auth_code";
    public static final String IMAGEX_TOKEN = "imagex_token";
    public static final String PRIVACY_MODE = "privacy_mode";

    public static int getInt(Context context, String key) {
        String value = getString(context, key);
        // A non-numeric value makes Integer.parseInt throw NumberFormatException.
        return value != null ? Integer.parseInt(value) : 0;
    }

    public static boolean getBoolean(Context context, String key) {
        String value = getString(context, key);
        return value != null ? Boolean.parseBoolean(value) : false;
    }

    public static String getString(Context context, String key) {
        // getIdentifier returns 0 when the app package has no string with that name.
        int id = context.getResources().getIdentifier(KEY_PREFIX + key, "string", context.getPackageName());
        return id != 0 ? context.getResources().getString(id) : null;
    }


    public static String[] getStringArray(Context context, String key) {
        String value = getString(context, key);
        // Splits on commas without trimming: "a, b" gives "a" and " b".
        return value != null ? value.split(",") : new String[0];
    }
}
