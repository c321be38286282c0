package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SPUtils {
    private static final Map<String, SPUtils> sInstances = new HashMap<>();

    private final String mName;
    private SharedPreferences mSp;

    private SPUtils(String name) {
        mName = name;
    }

    public static SPUtils getInstance(String name) {
        synchronized (sInstances) {
            SPUtils sp = sInstances.get(name);
            if (sp == null) {
                sp = new SPUtils(name);
                sInstances.put(name, sp);
            }
            return sp;
        }
    }

    private SharedPreferences sp() {
        if (mSp == null) {
            mSp = InnerManager.getContext().getSharedPreferences(mName, Context.MODE_PRIVATE);
        }
        return mSp;
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public void clear() {
        sp().edit().clear().apply();
    }

}
