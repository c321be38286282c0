/*
 * Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog): one analytics instance. The device id is
 * made once per device and the install id and session id once per app id, all kept in SharedPreferences; events are
 * kept in memory (newest 1000) and written to logcat and to the host's ILogger; the A/B config is the one cached in
 * SharedPreferences for the app id (empty until a config is stored there). Nothing is sent anywhere.
 */
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AppLogInstance implements IAppLogInstance {
    static final String PREFS = "applog_stand_in";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String TAG = "AppLog";
    private static final int MAX_EVENTS = 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<IDataObserver> dataObservers = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<String, Object> headerInfo = new HashMap<>();
    private IOaidObserver oaidObserver;
    private IOaidObserver.Oaid oaid;
    private Context context;
    private InitConfig config;
    private String did = "";
    private String iid = "";
    private String ssid = "";
    private JSONObject abConfig = new JSONObject();

    @Override
    public synchronized void init(Context context, InitConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        SharedPreferences sp = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        boolean newUser = false;
        did = sp.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(did)) {
            did = newNumericId();
            editor.putString(KEY_DEVICE_ID, did);
            newUser = true;
        }
        String iidKey = "install_id_" + config.appId;
        iid = sp.getString(iidKey, "");
        if (TextUtils.isEmpty(iid)) {
            iid = newNumericId();
            editor.putString(iidKey, iid);
        }
        String ssidKey = "ssid_" + config.appId;
        ssid = sp.getString(ssidKey, "");
        if (TextUtils.isEmpty(ssid)) {
            ssid = UUID.randomUUID().toString();
            editor.putString(ssidKey, ssid);
        }
        editor.apply();
        abConfig = new JSONObject();
        if (config.abEnable) {
            String cached = sp.getString("ab_config_" + config.appId, null);
            if (cached != null) {
                try {
                    abConfig = new JSONObject(cached);
                } catch (JSONException e) {
                    log("bad cached A/B config", e);
                }
            }
        }
        oaid = new IOaidObserver.Oaid(null);
        log("init appId=" + config.appId + " channel=" + config.channel + " did=" + did + " iid=" + iid, null);

        final String d = did, i = iid, s = ssid;
        final boolean isNewUser = newUser;
        final JSONObject ab = abConfig;
        final IDataObserver[] observers = dataObservers.toArray(new IDataObserver[0]);
        final IOaidObserver oaidObs = oaidObserver;
        final IOaidObserver.Oaid o = oaid;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IDataObserver observer : observers) {
                    observer.onIdLoaded(d, i, s);
                    if (ab.length() > 0) {
                        observer.onRemoteAbConfigGet(isNewUser, ab);
                    }
                }
                if (oaidObs != null) {
                    oaidObs.onOaidLoaded(o);
                }
            }
        });
    }

    @Override
    public synchronized void setOaidObserver(final IOaidObserver observer) {
        oaidObserver = observer;
        final IOaidObserver.Oaid o = oaid;
        if (observer != null && o != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    observer.onOaidLoaded(o);
                }
            });
        }
    }

    synchronized void addDataObserver(final IDataObserver observer) {
        if (observer == null) {
            return;
        }
        dataObservers.add(observer);
        if (config != null) {
            final String d = did, i = iid, s = ssid;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    observer.onIdLoaded(d, i, s);
                }
            });
        }
    }

    synchronized String getDid() {
        return did;
    }

    synchronized String getIid() {
        return iid;
    }

    synchronized String getSsid() {
        return ssid;
    }

    synchronized void setHeaderInfo(Map<String, Object> header) {
        headerInfo.clear();
        if (header != null) {
            headerInfo.putAll(header);
        }
    }

    void onEventV3(String event, JSONObject params) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("params", params != null ? new JSONObject(params.toString()) : new JSONObject());
            synchronized (this) {
                record.put("header", new JSONObject(headerInfo));
                record.put("app_id", config != null ? config.appId : JSONObject.NULL);
                record.put("device_id", did);
                record.put("install_id", iid);
                record.put("local_time_ms", System.currentTimeMillis());
                events.add(record);
                if (events.size() > MAX_EVENTS) {
                    events.remove(0);
                }
            }
        } catch (JSONException e) {
            log("event " + event + " not recorded", e);
            return;
        }
        log("onEventV3 " + record, null);
    }

    synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    @SuppressWarnings("unchecked")
    synchronized <T> T getAbConfig(String key, T defaultValue) {
        if (config == null || !config.abEnable || key == null || !abConfig.has(key)) {
            return defaultValue;
        }
        Object value = abConfig.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return defaultValue;
        }
        if (defaultValue == null || defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        String text = String.valueOf(value);
        try {
            if (defaultValue instanceof String) {
                return (T) text;
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf((int) Double.parseDouble(text));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf((long) Double.parseDouble(text));
            } else if (defaultValue instanceof Double) {
                return (T) Double.valueOf(text);
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(text);
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(text);
            }
        } catch (NumberFormatException e) {
            log("A/B value of " + key + " is not a number: " + text, e);
        }
        return defaultValue;
    }

    String addNetCommonParams(Context ctx, String url, boolean signature, Level level) {
        if (url == null) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        synchronized (this) {
            if (config != null) {
                params.put("aid", config.appId);
                params.put("channel", config.channel);
            }
            if (!TextUtils.isEmpty(did)) {
                params.put("device_id", did);
            }
            if (!TextUtils.isEmpty(iid)) {
                params.put("iid", iid);
            }
        }
        params.put("device_platform", "android");
        params.put("os", "android");
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        params.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        params.put("device_brand", String.valueOf(Build.BRAND));
        params.put("device_type", String.valueOf(Build.MODEL));
        Context c = ctx != null ? ctx : context;
        if (c != null) {
            params.put("app_package", c.getPackageName());
            try {
                PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
                params.put("version_code", String.valueOf(info.versionCode));
                if (info.versionName != null) {
                    params.put("version_name", info.versionName);
                }
            } catch (Exception e) {
                log("no package info for " + c.getPackageName(), e);
            }
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            if (e.getValue() != null && uri.getQueryParameter(e.getKey()) == null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    private void log(String msg, Throwable throwable) {
        Log.d(TAG, msg, throwable);
        InitConfig c = config;
        if (c != null && c.logger != null) {
            c.logger.log(msg, throwable);
        }
    }

    private static String newNumericId() {
        long n = RANDOM.nextLong() & Long.MAX_VALUE;
        return String.valueOf(1_000_000_000_000_000L + n % 8_000_000_000_000_000_000L);
    }
}
