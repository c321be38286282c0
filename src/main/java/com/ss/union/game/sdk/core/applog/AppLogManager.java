/*
 * Wraps the AppLog analytics library behind AppLogService as a process-wide singleton. init
 * configures and starts the default AppLog instance and a second instance, and attaches observers
 * to the default one. Those observers cache the device id, install id and OAID and fan them out to
 * listeners registered here. Id and AB config notifications are posted through MainThreadExecutor.
 * OAID listeners run on whichever thread delivers the OAID or registers the listener. Event and
 * header calls pass straight to the default instance.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IAppLogInstance;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.applog.logger.ConversionLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AppLogManager implements AppLogService {

    /**
     * These keys name the fields of the JSON object stored under lgsdk_header in the AppLog custom
     * header.
     */
    private static final String localAppIdKey = "local_app_id";
    private static final String isAdultKey = "is_adult";
    private static final String openIdKey = "open_id";
    private static final String headerKey = "lgsdk_header";

    private static AppLogManager instance = new AppLogManager();
    /**
     * Id and AB listeners stay registered until removed. OAID listeners are one-shot and are
     * cleared once notified.
     */
    private final List<AppLogIdUpdateListener> idUpdateListeners = new ArrayList<>();
    private final List<AppLogOaidListener> oaidListeners = new ArrayList<>();
    private final List<AppLogAbConfigGetListener> abConfigListeners = new ArrayList<>();
    /**
     * did and iid hold the last pair passed to id listeners. The pair is used both to skip repeat
     * notifications and to answer late registrants at once.
     */
    private String did;
    private String iid;
    /**
     * Holds the last non-empty OAID reported, which is replayed to listeners registered after it
     * arrived.
     */
    private String oaid;

    public static AppLogManager getInstance() {
        return instance;
    }

    @Override
    public void init(Context context, String appId, String channel, boolean enablePlaySession) {
        try {

            ConversionLogger.logConversion("appLog init() -- start：" + appId + ",appLogChannel:" + channel + ",enablePlaySession:" + enablePlaySession);
            InitConfig config = new InitConfig(appId, channel);
            config.setEnablePlay(enablePlaySession);
            config.setAbEnable(true);
            config.setAutoStart(true);
            config.setMonitorEnabled(false);
            config.setLogger(new ILogger() {

                @Override
                public void log(String msg, Throwable throwable) {
                    ConversionLogger.logConversion("msg" + msg + " throwable ：" + Log.getStackTraceString(throwable));
                }
            });
            // Observers are attached even when AppLog is switched off remotely. They watch only
            // the static default instance, not the second instance created below.
            AppLog.addDataObserver(new AppLogDataObserver());
            AppLog.setOaidObserver(new AppLogOaidObserver());
            // The remote appLogDisabled flag skips starting the default instance, and the second
            // instance checks the same flag.
            if (SdkServiceConfig.getDefault().coreComponentConfig.appLogDisabled) {
                ConversionLogger.logConversion("code = 200001---msg = 线上关闭Applog");
            } else {
                AppLog.init(context, config);
                ConversionLogger.logConversion("appLog init() -- done");
            }

            //第二个 AppLog 实例，使用固定的 appId 上报
            InitConfig config4 = new InitConfig("YOUR_APPLOG_APP_ID", channel);
            // The second instance reuses the channel and flags but has its own appId, and it is
            // held only in this local variable.
            IAppLogInstance appLogInst = AppLog.newInstance();
            config4.setEnablePlay(enablePlaySession);
            config4.setAbEnable(true);
            config4.setAutoStart(true);
            config4.setMonitorEnabled(false);
            config4.setLogger(new ILogger() {

                @Override
                public void log(String msg, Throwable throwable) {
                    ConversionLogger.logConversion("msg" + msg + " throwable ：" + Log.getStackTraceString(throwable));
                }
            });
            if (SdkServiceConfig.getDefault().coreComponentConfig.appLogDisabled) {
                ConversionLogger.logConversion("code = 200001---msg = 线上关闭Applog");
            } else {
                appLogInst.init(context, config4);
                ConversionLogger.logConversion("appLogInst init() -- done");
            }
        } catch (Exception e) {
            ConversionLogger.logConversion("appLog init fail " + Log.getStackTraceString(e));
        }
    }


    @Override
    public String getDid() {
        return AppLog.getDid();
    }

    @Override
    public String getIid() {
        return AppLog.getIid();
    }

    @Override
    public String getUserID() {
        return AppLog.getUserID();
    }

    @Override
    public void onEventV3(String eventName, JSONObject params) {
        AppLog.onEventV3(eventName, params);
    }

    @Override
    public void onEventV3(String eventName, String params) {
        JSONObject jsonObject;
        try {
            // Malformed JSON is logged and the event is dropped, rather than sent with empty
            // params.
            jsonObject = new JSONObject(params);
        } catch (Exception e) {
            ConversionLogger.logConversion("onEventV3 StringToJSONObject fail:eventName:" + eventName + "extra:" + params + " error " + Log.getStackTraceString(e));
            return;
        }
        AppLog.onEventV3(eventName, jsonObject);
    }


    @Override
    public void registerIdUpdateListener(AppLogIdUpdateListener listener) {
        if (listener == null) {
            return;
        }
        // When AppLog is disabled remotely, the listener is answered at once with two empty
        // strings and is not stored.
        if (SdkServiceConfig.getDefault().coreComponentConfig.appLogDisabled) {
            ConversionLogger.logConversion("code = 200001---msg = 线上关闭Applog");
            listener.onIdChanged("", "");
            return;
        } else {
            // With both ids already cached, the listener is called straight away on the caller's
            // thread and is not queued, so it hears no later changes.
            if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(iid)) {
                listener.onIdChanged(did, iid);
            } else {
                // Otherwise the listener waits in the list. Duplicates are allowed, and each copy
                // is called on every change.
                idUpdateListeners.add(listener);
            }
        }
    }

    @Override
    public void unRegisterIdUpdateListener(AppLogIdUpdateListener listener) {
        if (listener == null) {
            return;
        }
        idUpdateListeners.remove(listener);
    }

    @Override
    public void registerOaidListener(AppLogOaidListener listener) {
        oaidListeners.add(listener);
        // If an OAID is already cached, this notifies every pending listener, the new one
        // included, and empties the list.
        if (!TextUtils.isEmpty(oaid)) {
            notifyOaidListeners(oaid);
        }
    }

    @Override
    public void unRegisterOaidListener(AppLogOaidListener listener) {
        oaidListeners.remove(listener);
    }

    @Override
    public void registerAbConfigGetListener(AppLogAbConfigGetListener abConfigGetListener) {
        if (abConfigGetListener == null) {
            return;
        }
        abConfigListeners.add(abConfigGetListener);
    }

    @Override
    public void unRegisterAbConfigGetListener(AppLogAbConfigGetListener abConfigGetListener) {
        if (abConfigGetListener == null) {
            return;
        }
        abConfigListeners.remove(abConfigGetListener);
    }

    @Override
    public void updateUserInfo(String openId, String userId, boolean isAdult, String localAppId) {
        try {
            JSONObject headerInfo = new JSONObject();
            // open_id is written only when non-empty, and is_adult becomes 1 or 0. A null
            // localAppId leaves local_app_id out, because org.json removes keys put with null.
            // Example: openId "", isAdult true, localAppId "7" gives
            // {"is_adult":1,"local_app_id":"7"} under lgsdk_header.
            if (!TextUtils.isEmpty(openId)) {
                headerInfo.put(openIdKey, openId);
            }
            headerInfo.put(isAdultKey, isAdult ? 1 : 0);
            headerInfo.put(localAppIdKey, localAppId);

            HashMap<String, Object> mapInfo = new HashMap<>();
            mapInfo.put(headerKey, headerInfo);
            AppLog.setHeaderInfo(mapInfo);
        } catch (Throwable throwable) {
            ConversionLogger.logConversion("用户成年信息AppLog同步失败 " + Log.getStackTraceString(throwable));
        }
    }

    @Override
    public void updateDeviceAdultInfo(boolean isAdult, String localAppId) {
        try {
            JSONObject headerInfo = new JSONObject();
            // Builds the same header as updateUserInfo without open_id, under the same
            // lgsdk_header key.
            headerInfo.put(isAdultKey, isAdult ? 1 : 0);
            headerInfo.put(localAppIdKey, localAppId);

            HashMap<String, Object> mapInfo = new HashMap<>();
            mapInfo.put(headerKey, headerInfo);
            AppLog.setHeaderInfo(mapInfo);
        } catch (Throwable throwable) {
            ConversionLogger.logConversion("设备成年信息AppLog同步失败 " + Log.getStackTraceString(throwable));
        }
    }

    private void notifyOaidListeners(String oaid) {
        if (oaidListeners.size() <= 0) {
            return;
        }
        // The list is copied and cleared before callbacks run. Each listener therefore gets the
        // OAID once, and a callback may register or unregister without disturbing the loop.
        AppLogOaidListener[] listeners = oaidListeners.toArray(new AppLogOaidListener[0]);
        oaidListeners.clear();
        for (AppLogOaidListener listener : listeners) {
            listener.onOaidLoaded(oaid);
        }
    }

    private void notifyIdListeners() {
        // Returns early when the library's ids equal the cached pair; callers first check that
        // both are non-empty. Example: a cached A/B and a current A/C differ in iid, so the cache
        // becomes A/C and every listener hears A/C.
        if (AppLog.getDid().equals(did) && AppLog.getIid().equals(iid)) {
            return;
        }

        did = AppLog.getDid();
        iid = AppLog.getIid();

        // The cache is updated even when there are no listeners, so a later registrant is answered
        // immediately.
        if (idUpdateListeners.size() <= 0) {
            return;
        }

        // Iterating over a snapshot lets a listener unregister itself inside onIdChanged.
        AppLogIdUpdateListener[] listeners = idUpdateListeners.toArray(new AppLogIdUpdateListener[0]);
        for (AppLogIdUpdateListener listener : listeners) {
            listener.onIdChanged(AppLog.getDid(), AppLog.getIid());
        }
    }

    @Override
    public String getVersion() {
        return "6.15.2";
    }

    class AppLogDataObserver implements IDataObserver {

        @Override
        public void onIdLoaded(String did, String iid, String ssid) {
            ConversionLogger.logConversion("onIdLoaded did:" + did + " iid:" + iid + " ssid:" + ssid);
            // The callback's arguments are only logged. The ids are re-read from AppLog in the
            // posted runnable, and notification waits until both are non-empty.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(AppLog.getDid()) && !TextUtils.isEmpty(AppLog.getIid())) {
                        notifyIdListeners();
                    }
                }
            });
        }

        @Override
        public void onRemoteIdGet(boolean changed, String oldDid, String did, String oldIid, String iid, String oldSsid, String ssid) {
            ConversionLogger.logConversion("changed: " + changed + " onIdChanged did:" + oldDid + " newDid:" + did + " iid:" + oldIid + " newIid:" + iid + " ssid:" + oldSsid + " newSsid:" + ssid);
            // Remote id changes are handled like onIdLoaded, reaching listeners only through the
            // cached-pair comparison.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(AppLog.getDid()) && !TextUtils.isEmpty(AppLog.getIid())) {
                        notifyIdListeners();
                    }
                }
            });
        }

        @Override
        public void onRemoteConfigGet(boolean isChanged, JSONObject config) {

        }

        @Override
        public void onRemoteAbConfigGet(final boolean isNewUser, final JSONObject config) {
            // A null config is dropped. Otherwise each AB listener receives isNewUser and the
            // config as a string, inside the posted runnable.
            if (config == null) {
                return;
            }
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    for (AppLogAbConfigGetListener listener : abConfigListeners) {
                        listener.onRemoteAbConfigGet(isNewUser, config.toString());
                    }
                }
            });
        }

        @Override
        public void onAbVidsChange(String vids, String extraVids) {

        }
    }

    class AppLogOaidObserver implements IOaidObserver {
        @Override
        public void onOaidLoaded(IOaidObserver.Oaid oaid) {
            ConversionLogger.logConversion("oaid: " + (oaid == null ? null : oaid.id));
            // Null or empty OAIDs are logged but neither cached nor broadcast.
            if (oaid != null && !TextUtils.isEmpty(oaid.id)) {
                AppLogManager.this.oaid = oaid.id;
                notifyOaidListeners(oaid.id);
            }
        }
    }
}
