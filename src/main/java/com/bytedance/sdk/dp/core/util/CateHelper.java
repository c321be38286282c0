package com.bytedance.sdk.dp.core.util;

import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SP;

import org.json.JSONObject;

/**
 * The content category a host scene asks for, from the server settings' {@code draw_channels} (draw pages) and
 * {@code sv_channels} (short-video grids and cards) objects, scene → category. Null when the settings name none
 * (the callers then use their page's default category).
 */
public class CateHelper {

    public static String drawChannel(String scene) {
        return channel("draw_channels", scene);
    }

    public static String SVChannel(String scene) {
        return channel("sv_channels", scene);
    }

    private static String channel(String key, String scene) {
        if (TextUtils.isEmpty(scene)) {
            return null;
        }
        JSONObject settings = JSON.build(SP.settings().getString("data", null));
        return JSON.getString(JSON.getJsonObject(settings, key), scene);
    }
}
