package com.bytedance.sdk.dp.core.util;

import android.text.TextUtils;

import com.bytedance.sdk.dp.model.NewsCfg;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SP;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The news tabs: the settings' {@code news_channels} [{name, category, category_type}], else the recommend tab.
     */
    public static List<NewsCfg.Channel> newsChannel(String scene) {
        List<NewsCfg.Channel> channels = new ArrayList<>();
        JSONObject settings = JSON.build(SP.settings().getString("data", null));
        JSONArray arr = JSON.getJsonArray(settings, "news_channels");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject obj = arr.optJSONObject(i);
            if (obj != null) {
                channels.add(new NewsCfg.Channel(JSON.getString(obj, "name"), JSON.getString(obj, "category"),
                        JSON.getString(obj, "category_type")));
            }
        }
        if (channels.isEmpty()) {
            channels.add(new NewsCfg.Channel("推荐", "__all__"));
        }
        return channels;
    }

    private static String channel(String key, String scene) {
        if (TextUtils.isEmpty(scene)) {
            return null;
        }
        JSONObject settings = JSON.build(SP.settings().getString("data", null));
        return JSON.getString(JSON.getJsonObject(settings, key), scene);
    }
}
