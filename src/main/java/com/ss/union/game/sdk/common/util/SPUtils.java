package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SPUtils {

    private static final String DEFAULT_NAME = "lg_sp_default";
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();

    private final String name;
    private final int mode;

    private SPUtils(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        return getInstance(name, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(String name, int mode) {
        if (StringUtils.isEmpty(name)) {
            name = DEFAULT_NAME;
        }
        SPUtils sp = INSTANCES.get(name);
        if (sp == null) {
            sp = new SPUtils(name, mode);
            INSTANCES.put(name, sp);
        }
        return sp;
    }

    private SharedPreferences sp() {
        return GlobalApplicationUtils.getContext().getSharedPreferences(name, mode);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }
}
