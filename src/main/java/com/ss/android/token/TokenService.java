package com.ss.android.token;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * token SDK 依赖的宿主能力：Context、账号域名、网络请求、事件上报
 */
public interface TokenService {
    Context getContext();

    String getHost();

    boolean isAvailable();

    void onEvent(String event, JSONObject params);

    void setToken(String key, String value);

    void sendRequest(String url, Map<String, String> headers, Map<String, String> params, boolean isPost, TokenCallback callback);

    interface TokenCallback {
        void onSuccess(TokenResponse response);

        void onFailure(TokenResponse response);
    }

    class TokenResponse {
        public int code;
        public String message;
        public JSONObject data;

        public TokenResponse(int code, String message, JSONObject data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }
}
