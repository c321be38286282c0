package com.alralin.nounsdk.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SharedPreferences of the api layer, on the context of {@link ApiContext}.
 */
public class ApiSp {
    private static final String DEFAULT_NAME = "nounsdk_api_sp";
    private static final Map<String, ApiSp> INSTANCES = new ConcurrentHashMap<>();

    private final String mName;

    private ApiSp(String name) {
        mName = name;
    }

    public static ApiSp getInstance(String name) {
        String key = TextUtils.isEmpty(name) ? DEFAULT_NAME : name;
        ApiSp sp = INSTANCES.get(key);
        if (sp == null) {
            synchronized (INSTANCES) {
                sp = INSTANCES.get(key);
                if (sp == null) {
                    sp = new ApiSp(key);
                    INSTANCES.put(key, sp);
                }
            }
        }
        return sp;
    }

    private SharedPreferences sp() {
        Context context = ApiContext.INSTANCE.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getInt(key, def);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getString(key, def);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getBoolean(key, def);
    }

    public void put(String key, int value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public void put(String key, String value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public void put(String key, boolean value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }
}
