/*
 * Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog, not served by any registry): the static
 * face of the default analytics instance (see AppLogInstance for what it keeps), plus newInstance() for more.
 * No user unique id is ever set here, so getUserUniqueID()/getUserID() answer null.
 */
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public final class AppLog {
    private static final AppLogInstance DEFAULT = new AppLogInstance();

    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
        DEFAULT.init(context, config);
    }

    public static IAppLogInstance newInstance() {
        return new AppLogInstance();
    }

    public static void addDataObserver(IDataObserver observer) {
        DEFAULT.addDataObserver(observer);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        DEFAULT.setOaidObserver(observer);
    }

    public static String getDid() {
        return DEFAULT.getDid();
    }

    public static String getIid() {
        return DEFAULT.getIid();
    }

    public static String getSsid() {
        return DEFAULT.getSsid();
    }

    public static String getUserID() {
        return null;
    }

    public static String getUserUniqueID() {
        return null;
    }

    public static void onEventV3(String event) {
        DEFAULT.onEventV3(event, null);
    }

    public static void onEventV3(String event, JSONObject params) {
        DEFAULT.onEventV3(event, params);
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        DEFAULT.setHeaderInfo(header);
    }

    public static <T> T getAbConfig(String key, T defaultValue) {
        return DEFAULT.getAbConfig(key, defaultValue);
    }

    public static String addNetCommonParams(Context context, String url, boolean signature, Level level) {
        return DEFAULT.addNetCommonParams(context, url, signature, level);
    }

    static List<JSONObject> events() {
        return DEFAULT.events();
    }
}
