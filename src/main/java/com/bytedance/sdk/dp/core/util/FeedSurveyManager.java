package com.bytedance.sdk.dp.core.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The user labels the host tells the SDK (age, gender), sent to the server as the client survey answer.
 */
public class FeedSurveyManager {
    private final JSONObject mClient = new JSONObject();
    private final Map<Long, Integer> mAnswers = new HashMap<>();

    public static FeedSurveyManager getInstance() {
        return InnerHolder.instance;
    }

    public synchronized void putClient(String key, Object value) {
        try {
            mClient.put(key, value);
        } catch (Throwable ignore) {
        }
    }

    public synchronized void put(long groupId, int answer) {
        mAnswers.put(groupId, answer);
    }

    public synchronized String getCliQExtraString() {
        return mClient.toString();
    }

    private static class InnerHolder {
        private static final FeedSurveyManager instance = new FeedSurveyManager();
    }
}
