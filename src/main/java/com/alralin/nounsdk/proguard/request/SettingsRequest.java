package com.alralin.nounsdk.proguard.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils;

import org.json.JSONObject;

public class SettingsRequest implements Runnable {
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SettingsRequest(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            NetResponse response = LuckyCatConfigManager.getInstance()
                    .requestGetDefault(20480, LuckyCatConfigManager.getInstance().getBaseUrl() + "settings");
            if (response == null || TextUtils.isEmpty(response.getContent())) {
                postFailure(90001, "response_empty");
                return;
            }
            JSONObject json = new JSONObject(response.getContent());
            int code = ResponseUtils.getIntErrorCode(json);
            if (code != 0) {
                postFailure(code, ResponseUtils.getMessage(json));
                return;
            }
            JSONObject data = json.optJSONObject("data");
            final String settings = data != null ? data.toString() : "";
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(settings);
                }
            });
        } catch (Exception e) {
            postFailure(90005, e.getMessage());
        }
    }

    private void postFailure(final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg);
            }
        });
    }

    public interface Callback {
        void onSuccess(String settings);

        void onFailure(int code, String msg);
    }
}
