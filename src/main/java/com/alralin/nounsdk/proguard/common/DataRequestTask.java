/*
 * Fetches the widget entry data on the calling thread and reports the outcome on the main thread.
 * run reads the widget entry URL from LuckyCatConfigManager, issues a GET, parses the body as JSON
 * and checks it with ErrorCodeChecker. It then hands the "data" object to the callback, or calls
 * onFailed with a server code or a local code. Exactly one callback is posted per run. The task
 * performs blocking network work, so it is meant to run off the main thread.
 */
package com.alralin.nounsdk.proguard.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.callback.IRequestNetworkCallback;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.alralin.nounsdk.proguard.calendar.ErrorCodeChecker;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;

import org.json.JSONObject;

public class DataRequestTask implements Runnable {


    /**
     * May be null; each posted runnable re-checks it, so a null callback makes the task run
     * silently.
     */
    private IRequestNetworkCallback callback;

    public DataRequestTask(IRequestNetworkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Every result, success or failure, is delivered through this main-looper handler, so
        // callback methods always run on the UI thread.
        final Handler mUIHandler = new Handler(Looper.getMainLooper());
        try {
            String originUrl = LuckyCatConfigManager.getInstance().getWidgetEntryUrl();
            // The flag 20480 is passed through unchanged to the config manager's request method.
            NetResponse response = LuckyCatConfigManager.getInstance()
                    .requestGetDefault(20480, originUrl);

            // An empty or null body ends the run with 90001 before any JSON parsing is attempted.
            if (TextUtils.isEmpty(response.getContent())) {
                // response为空回调
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90001, "response_empty");
                        }
                    }
                });
                return;
            }

            final JSONObject json = new JSONObject(response.getContent());
            if (!ErrorCodeChecker.isSuccess(json)) {
                // 请求未成功，返回失败回调
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // optInt and optString default to 0 and "" when the server omits err_no or
                        // err_tips.
                        int errCode = json.optInt("err_no");
                        String errMsg = json.optString("err_tips");
                        if (callback != null) {
                            callback.onFailed(errCode, errMsg);
                        }
                    }
                });
                return;
            }

            // A missing or non-object "data" field yields null and routes to the 90002 failure
            // below.
            final JSONObject data = json.optJSONObject("data");

            if (data != null) {
                // 回调
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                });
            } else {
                // 回调
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90002, "data_empty");
                        }
                    }
                });
            }
        } catch (final Throwable e) {
            // 异常回调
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
