package com.alralin.nounsdk.proguard.config2;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.utils.SharePrefHelper;

public class SettingsStorage {
    private static volatile SettingsStorage instance;

    private final SharePrefHelper prefs;

    private SettingsStorage(Context context) {
        prefs = SharePrefHelper.getInstance(context);
    }

    public static SettingsStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsStorage.class) {
                if (instance == null) {
                    instance = new SettingsStorage(context);
                }
            }
        }
        return instance;
    }

    public void update(String settings) {
        prefs.setPref(SharePrefHelper.KEY_INIT_SETTINGS, settings);
    }
}
