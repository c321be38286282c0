/*
 * Resolves a task key to its rit id by POSTing {"task_key": key} to the task-info URL from
 * LuckyCatConfigManager. The response goes through the same steps as the other request tasks: an
 * empty check, a JSON parse, then ErrorCodeChecker. The numeric "rit" field is then read from
 * "data". Every outcome is posted to the main thread as exactly one ITaskInfoCallback call, and
 * the id is passed as a decimal string.
 */
package com.alralin.nounsdk.proguard.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.callback.ITaskInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.alralin.nounsdk.proguard.calendar.ErrorCodeChecker;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;

import org.json.JSONObject;

/**
 * 获取 rit id 任务
 *
 */
public class RitIdTask implements Runnable {

    /**
     * Sent unchanged as "task_key"; a null key is stored through JSONObject.put, which removes the
     * mapping, so the field is omitted.
     */
    private String taskKey;
    /**
     * Checked for null inside each posted runnable rather than here.
     */
    private ITaskInfoCallback callback;

    public RitIdTask(String taskKey, ITaskInfoCallback callback) {
        this.taskKey = taskKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Handler mUIHandler = new Handler(Looper.getMainLooper());
        try {
            String taskInfoUrl = LuckyCatConfigManager.getInstance().getTaskInfoUrl();

            JSONObject params = new JSONObject();
            params.put("task_key", taskKey);

            NetResponse response = LuckyCatConfigManager.getInstance().requestPostDefault(20480, taskInfoUrl, params);

            // An empty body fails with 90001 and the text "response empty".
            if (TextUtils.isEmpty(response.getContent())) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90001, "response empty");
                        }
                    }
                });
                return;
            }

            final JSONObject json = new JSONObject(response.getContent());
            // A server-side error is forwarded with its own err_no and err_tips instead of a local
            // code.
            if (!ErrorCodeChecker.isSuccess(json)) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int errCode = json.optInt("err_no");
                        String errMsg = json.optString("err_tips");
                        if (callback != null) {
                            callback.onFailed(errCode, errMsg);
                        }
                    }
                });
                return;
            }

            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // optLong returns 0 when "rit" is absent or not numeric, so 0 is used as the
                // marker for a missing id.
                final long ritId = data.optLong("rit");

                // A missing "data" object and a zero rit both end with -1 and "rit id is empty",
                // so callers cannot tell the two cases apart.
                if (ritId != 0) {
                    // 回调 rit id
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // For example, "data":{"rit":12345} gives onSuccess("12345").
                                callback.onSuccess(Long.toString(ritId));
                            }
                        }
                    });
                } else {
                    // 回调
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(-1, "rit id is empty");
                            }
                        }
                    });
                }
            } else {
                // 回调
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(-1, "rit id is empty");
                        }
                    }
                });
            }
        } catch (final Throwable e) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(90003, e.toString());
                    }
                }
            });
        }

    }
}
