/*
 * Carries the result of one HTTP call: the parsed data, the raw HTTP details, the request that
 * made it and a private state code. The state is set by the constructor and changed here only by
 * serverError. isSuccess, isServerError, isHttpError, message and code all branch on it. Server
 * error code, message and log id count only when the state is 10007, and the HTTP code only when
 * it is 10006.
 */
package com.ss.union.game.sdk.common.net.http.base.response;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;

import java.util.Map;

/**
 * 统一解析返回的数据
 *
 */
public class CoreNetResponse<T, R extends ICoreNetRequest> {
    // data 数据
    public T data;

    // 原始http相关信息
    public Map<String, String> headers;
    public String httpBody;
    public int httpCode;
    public Throwable error;
    public R request;
    public String httpMessage;

    /**
     * 服务器返回值
     * {
     * "message": "Request is invalid.",
     * "code": 400,
     * "timestamp": 1634197703,
     * "data": null,
     * "log_id": "20211014121503010216208174021E40EC"
     * }
     */
    public String serverErrorMessage;
    public int serverErrorCode;
    public String serverErrorLogId;
    public long serverTimestampS;

    // 当前返回状态：错误码和提示语
    private int state;
    /**
     * message() uses this only when its branch chain yields no text. For example, a state of 12345
     * matches no branch, so this value is returned as is, even if it is null.
     */
    private String fallbackMessage;

    public CoreNetResponse(T data, int httpCode, String httpMessage, String httpBody, int state, String fallbackMessage, Throwable error, Map<String, String> headers, R request) {
        this.data = data;
        this.state = state;
        this.fallbackMessage = fallbackMessage;
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
        this.httpBody = httpBody;
        this.error = error;
        this.headers = headers;
        this.request = request;
    }

    @Deprecated
    public String header(String name) {
        // Looks up the exact key only; an empty or null name returns null without touching the
        // map.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (headers != null) {
            return headers.get(name);
        }
        return null;
    }

    /**
     * 获取请求头中指定key
     *
     * @param name
     * @return
     */
    public String headerIgnoreCase(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (headers != null) {
            // Scans the keys in order and returns the value of the first one equal to name
            // ignoring case. A null key never matches, because equalsIgnoreCase(null) is false.
            for (String key : headers.keySet()) {
                if (name.equalsIgnoreCase(key)) {
                    return headers.get(key);
                }
            }
        }
        return null;

    }

    public boolean isSuccess() {
        return state == 10000;
    }

    /**
     * Overrides whatever state the constructor set, so isSuccess turns false and code() starts
     * returning serverErrorCode. It returns this so the call can be chained.
     */
    public CoreNetResponse serverError(int serverErrorCode, String serverErrorMessage, String serverErrorLogId) {
        this.state = 10007;
        this.serverErrorCode = serverErrorCode;
        this.serverErrorMessage = serverErrorMessage;
        this.serverErrorLogId = serverErrorLogId;
        return this;
    }

    /**
     * 是否是服务器错误
     */
    public boolean isServerError() {
        return state == 10007;
    }

    /**
     * http协议报错
     */
    public boolean isHttpError() {
        return state == 10006;
    }

    public String message() {
        String msg = null;
        // Traced example: state 10006 with httpMessage "Not Found" gives "Not Found"; the same
        // state with an empty httpMessage gives the fixed retry text tagged (10006).
        if (state == 10000) {
            msg = "success";
        } else if (state == 10007) {
            if (TextUtils.isEmpty(serverErrorMessage)) {
                msg = "网络请求失败，请重试(100017)";
            } else {
                msg = serverErrorMessage;
            }
        } else if (state == 10006) {
            if (TextUtils.isEmpty(httpMessage)) {
                msg = "网络请求失败，请重试(10006)";
            } else {
                msg = httpMessage;
            }
        } else if (state == 10002) {
            msg = "网络异常，请保持网络连接畅通，再重新操作";
        } else if (state == 10001) {
            msg = "网络请求失败，请重试(10001)";
        } else if (state == 10003) {
            msg = "网络请求失败，请重试(10003)";
        } else if (state == 10004) {
            msg = "网络请求失败，请重试(10004)";
        } else if (state == 10005) {
            msg = "网络请求失败，请重试(10005)";
        }

        // Catches states outside the chain above, and 10007 or 10006 never reach here empty
        // because both supply fixed text.
        if (TextUtils.isEmpty(msg)) {
            msg = fallbackMessage;
        }
        return msg;
    }

    public int code() {
        // Server and HTTP errors report their own codes, and every other state reports itself. For
        // example, state 10007 with serverErrorCode 400 returns 400, while state 10002 returns
        // 10002.
        if (state == 10007) {
            return serverErrorCode;
        } else if (state == 10006) {
            return httpCode;
        } else {
            return state;
        }
    }
}
