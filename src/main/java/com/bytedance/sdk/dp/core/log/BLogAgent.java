package com.bytedance.sdk.dp.core.log;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.dp.DPDebugTools;
import com.bytedance.sdk.dp.utils.LG;

import org.json.JSONObject;

import java.util.Map;

/**
 * One analytics event: built with its category, name, the host's scene and the page's common parameters, filled
 * with put*, then sent to AppLog.
 */
public class BLogAgent {
    private static final String TAG = "BLogAgent";

    private final String mEvent;
    private final JSONObject mParams = new JSONObject();

    private BLogAgent(String event) {
        mEvent = event;
    }

    public static BLogAgent build(String category, String event, String scene, Map<String, Object> commonParams) {
        BLogAgent agent = new BLogAgent(event);
        if (commonParams != null) {
            for (Map.Entry<String, Object> entry : commonParams.entrySet()) {
                agent.putObject(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(category)) {
            agent.putString("category_name", category);
        }
        if (!TextUtils.isEmpty(scene)) {
            agent.putString("scene", scene);
        }
        return agent;
    }

    public BLogAgent putString(String key, String value) {
        return putObject(key, value);
    }

    public BLogAgent putInt(String key, int value) {
        return putObject(key, value);
    }

    public BLogAgent putLong(String key, long value) {
        return putObject(key, value);
    }

    public BLogAgent putObject(String key, Object value) {
        if (key == null) {
            return this;
        }
        try {
            mParams.put(key, value);
        } catch (Throwable e) {
            LG.e(TAG, "put " + key, e);
        }
        return this;
    }

    public BLogAgent addReplace(Replace replace) {
        if (replace != null) {
            replace.apply(this);
        }
        return this;
    }

    public interface Replace {
        void apply(BLogAgent agent);
    }

    public void send() {
        if (TextUtils.isEmpty(mEvent)) {
            return;
        }
        if (DPDebugTools.sApplogPrint) {
            LG.d(TAG, mEvent + ": " + mParams);
        }
        try {
            AppLog.onEventV3(mEvent, mParams);
        } catch (Throwable e) {
            LG.e(TAG, "send " + mEvent, e);
        }
    }
}
