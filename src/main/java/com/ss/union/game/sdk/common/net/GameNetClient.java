/*
 * Adapts the NetClient HTTP library to the ACoreNetClient contract. init sets up the library with
 * cookies, an account-token interceptor, logging switched off, and suppliers for common headers
 * and query parameters. Each factory method wraps a fresh library builder in a request adapter
 * with its URL already set. The adapters call back into the helpers here to convert library
 * NetResponse objects into CoreNetResponse, and to sort JSON API replies into success or server
 * error. Common headers and parameters live in static maps inside CommonParams, so every client
 * instance shares them.
 */
package com.ss.union.game.sdk.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetFileWrapper;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.net.interceptor.LGTTAccountTokenInterceptorDelegate;
import com.ss.union.game.sdk.common.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GameNetClient extends ACoreNetClient {

    @Override
    public void init(Context context, String serverSchema) {

        // The application context is passed rather than the caller's context, so the library keeps
        // a reference only to the application context.
        NetClient.init(context.getApplicationContext())
                .cookieOpen()
                .addInterceptor(new LGTTAccountTokenInterceptorDelegate())
                .log(new LogCallback() {
                    @Override
                    public boolean isOpen() {
                        // Returning false keeps the library's logging off; interceptorLog below
                        // likewise returns false.
                        return false;
                    }

                    @Override
                    public String logTag() {
                        return "SSRetrofit";
                    }

                    @Override
                    public boolean interceptorLog(String s) {
                        return false;
                    }
                })
                .commonHeader(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        // The supplier hands over the static header map itself, not a copy, so
                        // headers added later through commonHeader are visible to the library.
                        return CommonParams.getHeaders();
                    }
                })
                .commonParam(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        // getParams refreshes the "ac" and "timestamp" entries each time it is
                        // called, so each call sees the current network type and time.
                        return CommonParams.getParams();
                    }
                })
                .build();
    }

    @Override
    public ACoreRequestGet get(String url) {
        OkGetBuilder builder = NetClient.get();
        // The same pattern holds for each factory method: a new library builder per call, wrapped
        // in an adapter that keeps this client for response conversion.
        return new GetRequest(this, builder).setUrl(url);
    }

    @Override
    public ACoreRequestPost post(String url) {
        OkPostBuilder builder = NetClient.post();
        return new PostRequest(this, builder).setUrl(url);
    }

    @Override
    public ACoreRequestHead head(String url) {
        OkHeadBuilder builder = NetClient.head();
        return new HeadRequest(this, builder).setUrl(url);
    }

    @Override
    public ACoreRequestTrace trace(String url) {
        OkTraceBuilder builder = NetClient.trace();
        return new TraceRequestAdapter(this, builder).setUrl(url);
    }

    @Override
    public ACoreRequestDownload download(String url) {
        OkDownloadBuilder builder = NetClient.download();
        return new DownloadRequestAdapter(this, builder).setUrl(url);
    }

    @Override
    public void cancelAll() {
        NetClient.cancelAll();
    }

    @Override
    public void cancel(String tag) {
        NetClient.cancel(tag);
    }

    @Override
    public void commonHeader(String key, String value) {
        CommonParams.putHeader(key, value);
    }

    @Override
    public Map<String, String> commonHeaders() {
        // These values are read back from the library instance, not from CommonParams.
        return NetClient.getInstance().commonHeaders();
    }

    @Override
    public void commonParam(String key, String value) {
        CommonParams.putParam(key, value);
    }

    @Override
    public Map<String, String> commonUrlParams() {
        return NetClient.getInstance().commonParams();
    }

    /**
     * Copies every library response field into a CoreNetResponse and attaches the core request, so
     * callbacks see the core request type instead of the library builder type.
     */
    final <R extends ICoreNetRequest, T, R1 extends NetBuilder> CoreNetResponse<T, R> toCoreResponse(R request,
                                                                                                     NetResponse<T, R1> response) {
        return new CoreNetResponse<>(response.data,
                response.httpCode,
                response.httpMessage,
                response.httpBody,
                response.code,
                response.message,
                response.error,
                response.headers,
                request);
    }

    final <R extends ICoreNetRequest, R1 extends NetBuilder> CoreNetResponse<CoreHttpResponse, R> toCoreHttpResponse(R request,
                                                                                                                      NetResponse<Response, R1> response) {
        // The raw okhttp Response is wrapped in a CoreHttpResponse; all other fields are copied as
        // in toCoreResponse.
        return new CoreNetResponse<CoreHttpResponse, R>(new CoreHttpResponse(response.data),
                response.httpCode,
                response.httpMessage,
                response.httpBody,
                response.code,
                response.message,
                response.error,
                response.headers,
                request);
    }

    /**
     * Returns null when the media type is null, prints as an empty string, or fails to parse,
     * because any Throwable from parse is swallowed.
     */
    final CoreNetFileWrapper.MediaType parseMediaType(MediaType mediaType) {
        try {
            if (mediaType != null && !TextUtils.isEmpty(mediaType.toString())) {
                return CoreNetFileWrapper.MediaType.parse(mediaType.toString());
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Success means only that the top-level "message" equals "success"; the HTTP code is not
     * checked here. For example, {"message":"fail","data":{"error_code":1001,"error_msg":"bad"}}
     * ends up as serverError(1001, "bad", "").
     */
    final <R extends ICoreNetRequest, R1 extends NetBuilder> void dispatchApiResponse(R request, NetResponse<JSONObject, R1> Response,
                                                                                     ICoreNetCallback<JSONObject, R> callback) {
        if (callback != null) {
            CoreNetResponse<JSONObject, R> coreNetResponse = toCoreResponse(request, Response);
            // server_timestamp is taken in seconds, falling back to local time divided by 1000
            // when the key is absent.
            coreNetResponse.serverTimestampS = Response.data.optLong("server_timestamp", System.currentTimeMillis() / 1000);
            if ("success".equals(Response.data.optString("message"))) {
                callback.onNetSuccess(request, coreNetResponse);
            } else {
                // A generic error of -1 with the raw body is set first. If "data" is missing,
                // jsonObject is null, the exception is swallowed, and this fallback is what gets
                // reported.
                coreNetResponse.serverError(-1, Response.httpBody, "");
                try {
                    JSONObject jsonObject = Response.data.optJSONObject("data");
                    // A missing error_msg falls back to the raw HTTP body that was stored in the
                    // previous step.
                    coreNetResponse.serverError(jsonObject.optInt("error_code", -1), jsonObject.optString("error_msg", coreNetResponse.httpBody), jsonObject.optString("logid", ""));
                } catch (Throwable ignore) {
                }
                callback.onNetError(request, coreNetResponse);
            }
        }
    }

    /**
     * Whenever a callback is given, every path ends in onNetError. The branches differ only in
     * whether the HTTP body is parsed for error details.
     */
    final <R extends ICoreNetRequest, R1 extends NetBuilder> void dispatchRawResponse(R request, NetResponse<JSONObject, R1> Response,
                                                                                     ICoreNetCallback<JSONObject, R> callback) {
        if (callback != null) {
            CoreNetResponse<JSONObject, R> coreNetResponse = toCoreResponse(request, Response);
            // A local time in seconds is used because no parsed server timestamp is available
            // here.
            coreNetResponse.serverTimestampS = System.currentTimeMillis() / 1000;
            if (!TextUtils.isEmpty(Response.httpBody)) {
                coreNetResponse.serverError(-1, Response.httpBody, "");
                try {
                    // The raw body is parsed again as JSON; a body that is not JSON, or has no
                    // "data" object, throws and leaves the -1 fallback set above.
                    JSONObject jsonObject = new JSONObject(Response.httpBody).optJSONObject("data");
                    coreNetResponse.serverError(jsonObject.optInt("error_code", -1), jsonObject.optString("error_msg", coreNetResponse.httpBody), jsonObject.optString("logid", ""));
                } catch (Throwable ignore) {
                }
                callback.onNetError(request, coreNetResponse);
            } else {
                callback.onNetError(request, coreNetResponse);
            }
        }
    }

    /**
     * Static maps hold the headers and parameters. Every accessor locks on the CommonParams class.
     */
    private static class CommonParams {
        private static final Map<String, String> headers = new HashMap<>();
        private static final Map<String, String> params = new HashMap<>();

        static synchronized Map<String, String> getHeaders() {
            return headers;
        }

        static synchronized void putHeader(String key, String value) {
            headers.put(key, value);
        }

        static synchronized Map<String, String> getParams() {
            // The shared map is changed in place, so "ac" and "timestamp" overwrite any value
            // stored under those keys through putParam. The timestamp is in milliseconds, unlike
            // the second-based server timestamps above.
            Map<String, String> connectCommonParams = params;
            connectCommonParams.put("ac", NetworkUtils.getNetworkAccessType());
            connectCommonParams.put("timestamp", System.currentTimeMillis() + "");
            return connectCommonParams;
        }

        static synchronized void putParam(String key, String value) {
            params.put(key, value);
        }
    }

}
