/*
 * Caches one wrapper per SharedPreferences file and offers string and int reads and writes. Files
 * are opened in private mode.
 */
package com.alralin.nounsdk.proguard.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrefsStore {

    /**
     * Keyed by file name, so the Context from the first call for a name is the one used.
     */
    private static Map<String, PrefsStore> instances = new HashMap<>();

    private SharedPreferences prefs = null;

    private PrefsStore(Context context, String prefName) {
        this.prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context context) {
        // Uses the default file "ug_pendant_view.prefs".
        return getInstance(context, "ug_pendant_view.prefs");
    }

    public static PrefsStore getInstance(Context context, String prefName) {
        // The unlocked lookup serves the common case, and the recheck inside the lock stops two
        // threads from creating the same entry.
        PrefsStore instance = instances.get(prefName);
        if (instance == null) {
            synchronized (PrefsStore.class) {
                instance = instances.get(prefName);
                if (instance == null) {
                    instance = new PrefsStore(context, prefName);
                    instances.put(prefName, instance);
                }
            }
        }

        return instance;
    }

    public void putString(String key, String value) {
        final SharedPreferences.Editor editor = prefs.edit();

        editor.putString(key, value);
        // apply updates memory at once and writes to disk asynchronously, so a following getString
        // already sees the value.
        editor.apply();
    }

    public void putInt(String key, int value) {
        final SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(key, value);
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }
}
