package com.ss.union.game.sdk.core.base.event;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 事件上报：事件参数加上 {@link EventJSONHeaders} 的公共头，经 AppLog 上报
 */
public class PageStater {

    public static void init(Context context, Map<String, String> extraHeaders) {
        GlobalApplicationUtils.init(context);
        if (extraHeaders != null) {
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                EventJSONHeaders.getInstance().update(entry.getKey(), entry.getValue());
            }
        }
        EventJSONHeaders.getInstance().init();
    }

    public static void onEvent(String eventName, Map<String, String> params) {
        EventJSONHeaders headers = EventJSONHeaders.getInstance();
        if (!headers.isInitSuccess()) {
            String did = AppLogManager.getInstance().getDid();
            String iid = AppLogManager.getInstance().getIid();
            if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(iid)) {
                headers.updateDid(did);
                headers.updateIid(iid);
                headers.init();
            }
        }
        try {
            JSONObject event = new JSONObject();
            JSONObject common = headers.getJSONObject();
            Iterator<String> keys = common.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                event.put(key, common.opt(key));
            }
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    event.put(entry.getKey(), entry.getValue());
                }
            }
            EventLogger.info("onEvent " + eventName + " " + event);
            AppLogManager.getInstance().onEventV3(eventName, event);
        } catch (Throwable e) {
            EventLogger.error("onEvent " + eventName + " failed", e);
        }
    }
}
