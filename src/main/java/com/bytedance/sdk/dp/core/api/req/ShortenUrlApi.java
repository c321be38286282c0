/*
 * Asks a URL-shortening endpoint to shorten a caller-supplied targets string and returns the
 * parsed result through an IApiCallback. createRequestParams sends the string with fixed persist
 * and belong values. No headers, token or signing fields are added. parse turns the body into a
 * ShortenUrlRsp holding a code, a message, a "now" value and a list of per-target entries. Success
 * is decided only by code 0, and a missing code defaults to -1 so that it counts as a failure.
 */
package com.bytedance.sdk.dp.core.api.req;

import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.ShortenUrlRsp;
import com.bytedance.sdk.dp.net.NetClient;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.cb.NetCallback;
import com.bytedance.sdk.dp.net.req.NetBuilder;
import com.bytedance.sdk.dp.net.req.NetResponse;
import com.bytedance.sdk.dp.utils.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortenUrlApi {

    /**
     * Form keys expected by the shortening endpoint.
     */
    private static final String TARGETS = "targets";
    private static final String PERSIST = "persist";
    private static final String BELONG = "belong";

    /**
     * The urls string is sent unchanged as the single "targets" value. The callback may be null.
     */
    public static void shortenUrl(final String urls, final IApiCallback<ShortenUrlRsp> callback) {
        NetClient.post()
                .url(ApiUrl.shortenUrl())
                .params(createRequestParams(urls))
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetError(NetBuilder netBuilder, int code, String msg, Throwable err) {
                        if (callback != null) {
                            callback.onApiFailure(code, msg, null);
                        }
                    }

                    @Override
                    public void onNetSuccess(NetBuilder netBuilder, NetResponse<String> netResponse) {
                        try {
                            ShortenUrlRsp rsp = parse(JSON.build(netResponse.data));
                            // Only code 0 counts as success. On failure the server message is
                            // passed as is, with no ErrCode fallback, so it may be empty.
                            if (rsp.getCode() == 0) {
                                if (callback != null) {
                                    callback.onApiSuccess(rsp);
                                }
                            } else {
                                int code = rsp.getCode();
                                String msg = rsp.getMessage();
                                if (callback != null) {
                                    callback.onApiFailure(code, msg, rsp);
                                }
                            }
                        } catch (Throwable e) {
                            // Exceptions from building or parsing the JSON, or from the callbacks,
                            // are reported as PARSE_ERROR.
                            if (callback != null) {
                                callback.onApiFailure(ErrCode.PARSE_ERROR, ErrCode.msg(ErrCode.PARSE_ERROR), null);
                            }
                        }
                    }
                });
    }

    private static Map<String, String> createRequestParams(String urls) {
        Map<String, String> params = new HashMap<>();
        params.put(TARGETS, urls);
        // persist is always "0" and belong is a fixed value, so callers cannot change either.
        params.put(PERSIST, "0");
        params.put(BELONG, "open_news_sdk");
        return params;
    }

    private static ShortenUrlRsp parse(JSONObject json) {
        ShortenUrlRsp rsp = new ShortenUrlRsp();
        // A null json returns a new ShortenUrlRsp with no fields set, so the success check then
        // rests on that class's default code.
        if (json != null) {
            // -1 is the fallback so that a body without "code" is never read as success.
            int code = JSON.getInt(json, "code", -1);
            rsp.setCode(code);
            String message = JSON.getString(json, "message");
            rsp.setMessage(message);
            long now = JSON.getLong(json, "now");
            rsp.setNow(now);
            JSONArray dataArray = JSON.getJsonArray(json, "data");
            if (dataArray != null) {
                int length = dataArray.length();
                // An empty array returns early and leaves data unset rather than an empty list.
                // "now" has already been stored by then.
                if (length == 0) return rsp;
                ArrayList<ShortenUrlRsp.Data> list = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    try {
                        // getJSONObject throws JSONException for an element that is not an object.
                        // That entry is skipped and the rest are kept: [obj, "x", obj] yields two
                        // entries.
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        if (jsonObj != null) {
                            ShortenUrlRsp.Data data = new ShortenUrlRsp.Data();
                            String shortUrl = JSON.getString(jsonObj, "short_url");
                            data.setShort_url(shortUrl);
                            String status = JSON.getString(jsonObj, "status");
                            data.setStatus(status);
                            String target = JSON.getString(jsonObj, "target");
                            data.setTarget(target);
                            list.add(data);
                        }
                    } catch (JSONException e) {
                        continue;
                    }
                }
                // The list is stored even if every element was skipped, so data can be an empty
                // list here.
                rsp.setData(list);
            }
            now = JSON.getLong(json, "now");
            rsp.setNow(now);
        }
        return rsp;
    }
}
