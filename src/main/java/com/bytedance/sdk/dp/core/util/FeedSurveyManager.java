package com.bytedance.sdk.dp.core.util;

import org.json.JSONObject;

/**
 * The user labels the host tells the SDK (age, gender), sent to the server as the client survey answer.
 */
public class FeedSurveyManager {
    private final JSONObject mClient = new JSONObject();

    public static FeedSurveyManager getInstance() {
        return InnerHolder.instance;
    }

    public synchronized void putClient(String key, Object value) {
        try {
            mClient.put(key, value);
        } catch (Throwable ignore) {
        }
    }

    public synchronized String getCliQExtraString() {
        return mClient.toString();
    }

    private static class InnerHolder {
        private static final FeedSurveyManager instance = new FeedSurveyManager();
    }
}
