package com.alralin.nounsdk.proguard.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo;
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils;

import org.json.JSONObject;

public class RedPacketPopUpRequest implements Runnable {
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RedPacketPopUpRequest(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            NetResponse response = LuckyCatConfigManager.getInstance()
                    .requestGetDefault(20480, LuckyCatConfigManager.getInstance().getPopupUrl());
            if (response == null || TextUtils.isEmpty(response.getContent())) {
                postFail(90001, "response_empty");
                return;
            }
            JSONObject json = new JSONObject(response.getContent());
            int code = ResponseUtils.getIntErrorCode(json);
            if (code != 0) {
                postFail(code, ResponseUtils.getMessage(json));
                return;
            }
            JSONObject data = json.optJSONObject("data");
            String redirectUrl = data != null ? data.optString("redirect_url") : "";
            if (TextUtils.isEmpty(redirectUrl)) {
                postFail(90002, "data_empty");
                return;
            }
            final RedPacketPopUpInfo info = new RedPacketPopUpInfo();
            info.redirectUrl = redirectUrl;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(info);
                }
            });
        } catch (Exception e) {
            postFail(90005, e.getMessage());
        }
    }

    private void postFail(final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(code, msg);
            }
        });
    }

    public interface Callback {
        void onSuccess(RedPacketPopUpInfo info);

        void onFail(int errCode, String errMsg);
    }
}
