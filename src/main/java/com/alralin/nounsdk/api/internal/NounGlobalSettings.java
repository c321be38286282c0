/*
 * Reads and writes global SDK settings kept in one named key-value store from ApiSp: the plugin
 * run mode and a blocklist of plugin versions. A lazily created singleton opens the store once in
 * its constructor, so every caller shares the same handle.
 */
package com.alralin.nounsdk.api.internal;

import com.bytedance.sdk.dp.utils.JSON;
import com.alralin.nounsdk.api.utils.ApiSp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 通用模块SP工具类
 */
public class NounGlobalSettings {

    public static final String F_NAME_GLOBAL_SETTING = "nounsdk_global_settings";
    /* 插件运行模式，0 使用AAR；1 使用 plugin */
    public static final String KEY_PLUGIN_MODE = "plugin_mode";
    /* 插件blocklist */
    public static final String KEY_NOUN_PLUGIN_BLOCKLIST = "noun_plugin_blocklist";
    /* 是否setup成功 */
    public static final String KEY_HAS_INIT_SUCCESS = "has_init_success";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile NounGlobalSettings instance;
    private ApiSp mSPUtils;

    public static NounGlobalSettings getInstance() {
        if (instance == null) {
            synchronized (NounGlobalSettings.class) {
                if (instance == null) {
                    instance = new NounGlobalSettings();
                }
            }
        }
        return instance;
    }

    private NounGlobalSettings() {
        init();
    }

    private void init() {
        mSPUtils = ApiSp.getInstance(F_NAME_GLOBAL_SETTING);
    }

    /**
     * 获取插件运行模式
     */
    public boolean getPluginMode() {
        // A missing key defaults to 1, so plugin mode is on unless another value was stored; any
        // value other than 1, such as 0, selects the bundled code.
        int mode = mSPUtils.getInt(KEY_PLUGIN_MODE, 1);
        return mode == 1;
    }

    /**
     * 保存插件blocklist
     */
    public void saveNounPluginBlockList(String blocklist) {
        mSPUtils.put(KEY_NOUN_PLUGIN_BLOCKLIST, blocklist);
    }

    /**
     * 获取插件blocklist
     */
    public List<String> getNounPluginBlockList() {
        // The list is stored as a JSON array string, so ["1027"] yields a one-element list; when
        // parsing gives null, an empty list is returned.
        JSONArray jsonArray = JSON.buildArr(mSPUtils.getString(KEY_NOUN_PLUGIN_BLOCKLIST));
        List<String> blockList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                blockList.add(jsonArray.optString(i));
            }
        }
        return blockList;
    }


}
