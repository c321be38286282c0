/*
 * Wraps SharedPreferences files with one cached helper per file name, created on first request and
 * reused afterwards. The no-argument getInstance uses the default file and the context from
 * InnerManager. Typed setters write with apply(), while removePref writes with commit() and
 * returns its result. JSON objects are stored as their text and parsed back on read. The read
 * returns the caller's default when the value is missing, empty or unparsable.
 */
package com.bytedance.ug.sdk.luckycat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePrefHelper {

    public static final String KEY_TEST_JS_BRIDGE_CACHE   = "key_test_js_bridge_cache";
    public static final String KEY_HAD_TRY_SHOW_BIG_RED_PACKET = "key_had_try_show_big_red_packet";
    public static final String KEY_BIG_RED_PACKET_DATA    = "key_big_red_packet_data";
    public static final String KEY_HAD_UPGRADE_HISORY_DATA = "key_had_upgrade_history_data";
    public static final String KEY_INVITE_CODE_CACHE = "key_invite_code_cache";
    public static final String KEY_HAD_UPLOAD_INVITE_CODE = "key_had_upload_invite_code";
    public static final String KEY_FIRST_LOAD_TASK_TAB = "first_load_task_tab"; // 是否第一次加载过任务Tab
    public static final String KEY_INIT_SETTINGS = "init_settings"; // 初始化的一些配置
    public static final String KEY_NEXT_PROFIT_REMIND_TIME = "key_next_profit_remind_time";

    private static final String DEFAULT_PREFS_FILE = "luckycat_product_configs.prefs";

    /**
     * Keyed by file name only, so the context passed on later calls for an existing name is
     * ignored.
     */
    private static Map<String, SharePrefHelper> sCachedHelpers = new HashMap<>();

    private SharedPreferences prefs = null;

    public static SharePrefHelper getInstance() {
        return getInstance(InnerManager.getContext(), DEFAULT_PREFS_FILE);
    }

    public static SharePrefHelper getInstance(Context context) {
        return getInstance(context, DEFAULT_PREFS_FILE);
    }

    public static SharePrefHelper getInstance(Context context, String sharedPrefsName) {
        // Checks the cache first, then checks again inside the class lock, so threads racing on a
        // new name create only one helper.
        SharePrefHelper instance = sCachedHelpers.get(sharedPrefsName);
        if (instance == null) {
            synchronized (SharePrefHelper.class) {
                instance = sCachedHelpers.get(sharedPrefsName);
                if (instance == null) {
                    instance = new SharePrefHelper(context, sharedPrefsName);
                    sCachedHelpers.put(sharedPrefsName, instance);
                }
            }
        }
        return instance;
    }

    private SharePrefHelper(Context context, String fileName) {
        // MODE_PRIVATE limits the file to this app.
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void setPref(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // apply() queues the disk write and returns at once; the new value is visible to getPref
        // immediately.
        editor.apply();
    }

    public void setPref(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void setPref(String key, Set<String> value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    public void setPref(String key, float value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public void setPref(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void setPref(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public boolean getPref(String key, Boolean defValue) {
        // As with SharedPreferences, reading a key stored with a different type throws
        // ClassCastException instead of returning the default.
        return prefs.getBoolean(key, defValue);
    }

    public String getPref(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public Set<String> getPref(String key, Set<String> defValue) {
        return prefs.getStringSet(key, defValue);
    }

    public int getPref(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getPref(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public float getPref(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public boolean hasPrefWithKey(String key) {
        return prefs.contains(key);
    }

    public boolean removePref(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // commit() writes synchronously and returns whether the change reached storage, unlike the
        // apply() used by the setters.
        return editor.commit();
    }

    public Map<String, ?> getAll(){
        // Returns the map from SharedPreferences, which callers must not modify.
        return prefs.getAll();
    }

    public void setPref(String key, JSONObject value) {
        // value must be non-null; it is saved as JSON text and read back by the JSONObject
        // overload of getPref.
        setPref(key, value.toString());
    }

    public JSONObject getPref(String key, JSONObject defValue) {
        // Reads with "" as the default, so a missing key returns defValue, and so does a stored
        // string that is not valid JSON, such as "abc".
        final String jsonStr = getPref(key, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return new JSONObject(jsonStr);
            } catch (JSONException e) {
                // 解析失败时返回默认值
            }
        }
        return defValue;
    }
}
