package com.alralin.nounsdk.proguard.request;

import com.alralin.nounsdk.proguard.common.DataRequestTask;
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestNetworkCallback;

import org.json.JSONObject;

public class TimeRequest implements Runnable {
    private final TimeRequestCallback callback;

    public TimeRequest(TimeRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        new DataRequestTask(new IRequestNetworkCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                long serverTime = data.optLong("cur_time") * 1000L;
                if (serverTime <= 0) {
                    callback.onFailure(90002, "no cur_time");
                } else {
                    callback.onSuccess(serverTime);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailure(code, msg);
            }
        }).run();
    }

    public interface TimeRequestCallback {
        void onSuccess(long serverTime);

        void onFailure(int errCode, String message);
    }
}
