/*
 * Contract of the AppLog wrapper: one-time init, id and event accessors, listener registration for
 * device and install ids, OAID and AB config, and header updates for user or device adult status.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;

import org.json.JSONObject;

public interface AppLogService {
    void init(Context context, String appId, String channel, boolean enablePlaySession);

    String getDid();

    String getIid();

    String getUserID();

    void onEventV3(String eventName, JSONObject params);

    /**
     * jsonParams must parse as a JSON object, and AppLogManager drops the event otherwise.
     */
    void onEventV3(String eventName, String jsonParams);

    void registerIdUpdateListener(AppLogIdUpdateListener listener);

    void unRegisterIdUpdateListener(AppLogIdUpdateListener listener);

    void registerOaidListener(AppLogOaidListener oaidListener);

    void unRegisterOaidListener(AppLogOaidListener oaidListener);

    void registerAbConfigGetListener(AppLogAbConfigGetListener abConfigGetListener);

    void unRegisterAbConfigGetListener(AppLogAbConfigGetListener abConfigGetListener);

    void updateUserInfo(String openId, String userId, boolean isAdult, String localAppId);

    void updateDeviceAdultInfo(boolean isAdult, String localAppId);
    String getVersion();
}
