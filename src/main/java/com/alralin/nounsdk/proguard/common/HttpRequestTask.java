/*
 * Performs one HTTP GET or JSON POST from string arguments and delivers the result to an
 * HttpCallback on the main thread. run first rejects URLs that are not http. It then converts the
 * JSON-string params and headers to maps and adds the SDK's common parameters. Finally it
 * dispatches on the method and maps the NetResponse to onSuccess or onFailed. Exceptions anywhere
 * in run become a 90003 failure, so the caller receives exactly one callback per run.
 */
package com.alralin.nounsdk.proguard.common;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.utils.JsonUtils;
import com.bytedance.ug.sdk.luckycat.utils.UriUtils;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpRequestTask implements Runnable {

    /**
     * Target URL, checked with UriUtils.isHttpUrl before any request is made.
     */
    private final String url;
    /**
     * Compared case-insensitively against "get" and "post".
     */
    private final String method;
    /**
     * JSON object text; for GET it becomes query parameters, and for a JSON POST it becomes the
     * request body.
     */
    private final String params;
    /**
     * JSON object text turned into a header map; when it is empty, null headers are passed to the
     * request.
     */
    private final String headers;
    /**
     * Only "json" selects the POST branch; it is not consulted for GET.
     */
    private final String bodyType;
    private HttpCallback callback;

    public HttpRequestTask(final String url, final String method, final String params,
                           final String bodyType, final String headers, HttpCallback callback) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.bodyType = bodyType;
        this.callback = callback;
        this.headers = headers;
    }

    @Override
    public void run() {
        final Handler mUIHandler = new Handler(Looper.getMainLooper());
        try {
            String originUrl = url;
            // Starts as NetResponse.DEFAULT, so a method other than GET or a POST with any body
            // type other than "json" sends nothing and evaluates this default below.
            NetResponse response = NetResponse.DEFAULT;

            // A non-http URL ends the run with 90004 before any parsing or network work.
            if (!UriUtils.isHttpUrl(originUrl)) {
                // 非 http 链接，失败回调
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(90004, "request_not_http");
                        }
                    }
                });
                return;
            }

            // 链接是http:
            if (UriUtils.isHttpUrl(originUrl)) {
                Uri uri = Uri.parse(originUrl);

                Map<String, String> map;
                if (!TextUtils.isEmpty(params)) {
                    // Invalid JSON in params throws here and is reported as 90003 through the
                    // catch block.
                    map = JsonUtils.jsonToMap(new JSONObject(params));
                } else {
                    map = new HashMap<>();
                }
                // 添加参数
                LuckyCatConfigManager.getInstance().putCommonParams(map, true);

                Map<String, String> headerMap = null;
                if (!TextUtils.isEmpty(headers)) {
                    headerMap = JsonUtils.jsonToMap(new JSONObject(headers));
                }

                // method.toLowerCase() runs on every call, so a null method throws and surfaces as
                // 90003.
                if (method.toLowerCase().equals("get")) {
                    //get请求
                    Uri.Builder uriBuilder = uri.buildUpon();
                    if (map != null && !map.isEmpty()) {
                        Set<String> paramSet = map.keySet();
                        for (String tempKey : paramSet) {
                            if (!TextUtils.isEmpty(tempKey)) {
                                uriBuilder.appendQueryParameter(tempKey, map.get(tempKey));
                            }
                        }
                    }
                    String finalUrl = uriBuilder.build().toString();
                    response = LuckyCatConfigManager.getInstance().requestGet(20480,
                            finalUrl, headerMap);
                } else if (method.toLowerCase().equals("post") && "json".equals(bodyType)) {
                    //post请求 包体为json
                    JSONObject jsonBody = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);

                    response = LuckyCatConfigManager.getInstance()
                            .requestPost(20480, url, jsonBody, headerMap);
                }

                // Success is judged by NetResponse.isSuccess, and the content and header are
                // passed through as strings.
                if (response != null) {
                    if (response.isSuccess()) {
                        // 请求正确，返回数据
                        NetResponse finalResponse = response;
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(finalResponse.getContent(), finalResponse.getHeader());
                                }
                            }
                        });
                    } else {
                        // 请求失败回调
                        NetResponse finalResponse = response;
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // A null message is replaced with "" so the callback never
                                    // receives a null error text.
                                    callback.onFailed(finalResponse.getCode(), finalResponse.getMsg() != null ? finalResponse.getMsg() : "");
                                }
                            }
                        });
                    }
                } else {
                    // A null response is reported with the same 90001 code that empty responses
                    // use elsewhere in this package.
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(90001, "response_empty");
                            }
                        }
                    });
                }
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

    /**
     * Result contract for HttpRequestTask; both methods are called on the main thread.
     */
    public interface HttpCallback {
        void onSuccess(String response, String header);

        void onFailed(int code, String errorMsg);
    }
}
