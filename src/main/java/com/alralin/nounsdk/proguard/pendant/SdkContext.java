/*
 * Process-wide singleton that gives pendant code access to the application context and to
 * LuckyCatConfigManager services: login state, uid, event logging and GET or POST requests. The
 * instance is created by the JVM the first time getInstance is called, through the nested holder
 * class. PendantFacade.init supplies the context; until then getContext returns null.
 */
package com.alralin.nounsdk.proguard.pendant;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;

import org.json.JSONObject;

/**
 * SDK 上下文
 *
 */
public class SdkContext {
    private Context appContext;

    public static SdkContext getInstance() {
        return SdkContext.InstanceHolder.instance;
    }

    private SdkContext() {
    }

    public void init(Context appContext) {
        // A null context is ignored, and any previously stored context is kept.
        if (appContext == null) {
            return;
        }
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * Class initialization of this holder happens once, on first access, which makes creation of
     * the single instance thread-safe without locking.
     */
    private static class InstanceHolder {
        private static SdkContext instance = new SdkContext();
    }

    public boolean isReady() {
        return LuckyCatConfigManager.getInstance().isLoggedIn();
    }

    /**
     * The numeric uid from the config manager is converted to its decimal string form.
     */
    public String getAid() {
        return String.valueOf(LuckyCatConfigManager.getInstance().getUid());
    }

    /**
     * 发送事件
     */
    public void sendEvent(String eventName, JSONObject params) {
        LuckyCatConfigManager.getInstance().onAppLogEvent(eventName, params);
    }

    public String getToken() {
        return LuckyCatConfigManager.getInstance().getBaseUrl();
    }

    /**
     * 发送请求
     */
    public String request(int flag, String url) throws Exception {
        NetResponse response = LuckyCatConfigManager.getInstance().requestGetDefault(flag, url);
        // A null response becomes "", so callers get an empty string rather than null; request
        // exceptions still propagate.
        return response != null ? response.getContent() : "";
    }

    public String requestWithBody(int flag, String url, JSONObject body) throws Exception {
        NetResponse response = LuckyCatConfigManager.getInstance().requestPostDefault(flag, url, body);
        return response != null ? response.getContent() : "";
    }

    public Context getContext() {
        return appContext;
    }


    /**
     * Both capability flags are fixed at true and do not depend on configuration.
     */
    public boolean isSupported() {

        return true;
    }

    public boolean isDebuggable() {

        return true;
    }
}
