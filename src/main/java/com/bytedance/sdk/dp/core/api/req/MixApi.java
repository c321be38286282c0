/*
 * Loads collection ("mix") data from the mix endpoint in two shapes. loadMixDetail fetches the
 * feeds inside one collection with platform_source 2, and loadMixList fetches the collections of a
 * user with platform_source 1. Both start from the shared signed fields of buildParams, add paging
 * fields, post the form, and parse the JSON reply into DrawMixRsp or AuthorMixRsp. Non-ok codes
 * are reported with the parsed response attached. Transport errors and exceptions are reported
 * without one. Both list parsers skip non-object entries and return an empty list when no data
 * array is found.
 */
package com.bytedance.sdk.dp.core.api.req;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.AuthorMixRsp;
import com.bytedance.sdk.dp.core.api.rsp.DrawMixRsp;
import com.bytedance.sdk.dp.core.log.PartnerHelper;
import com.bytedance.sdk.dp.model.AuthorMixInfo;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.NetClient;
import com.bytedance.sdk.dp.net.RequestLogUtil;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.cb.NetCallback;
import com.bytedance.sdk.dp.net.req.NetBuilder;
import com.bytedance.sdk.dp.net.req.NetResponse;
import com.bytedance.sdk.dp.net.req.k.OkPostBuilder;
import com.bytedance.sdk.dp.net.token.TokenHelper;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.TimeDiff;
import com.bytedance.sdk.dp.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MixApi {

    /**
     * cursor and size are sent as "cursor" and "count". userId and mixId are sent only when
     * positive, so passing 0 or a negative value leaves that field out of the request entirely.
     */
    public static void loadMixDetail(long mixId, int cursor, int size, long userId, final IApiCallback<DrawMixRsp> callback) {
        String url = ApiUrl.mix();
        // The conditional addParam calls below discard their return values, so they rely on this
        // builder being changed in place before go() sends it.
        final OkPostBuilder builder = NetClient.post().url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(buildParams())
                .addParam("platform_source", String.valueOf(2))
                .addParam("cursor", String.valueOf(cursor))
                .addParam("count", String.valueOf(size));
        if (userId > 0) {
            builder.addParam("user_id", String.valueOf(userId));
        }
        if (mixId > 0) {
            builder.addParam("mix_id", String.valueOf(mixId));
        }

        builder.go(new NetCallback<String>() {
            @Override
            public void onNetError(NetBuilder netBuilder, int code, String msg, Throwable e) {
                if (callback != null) {
                    callback.onApiFailure(code, msg, null);
                }
            }

            @Override
            public void onNetSuccess(NetBuilder netBuilder, NetResponse<String> response) {
                try {
                    // Any Throwable while building or parsing the JSON, or inside the callback
                    // calls below, is reported as PARSE_ERROR with no response object.
                    JSONObject data = JSON.build(response.data);
                    final DrawMixRsp rsp = parse(data);
                    if (rsp.isOk()) {
                        if (callback != null) {
                            callback.onApiSuccess(rsp);
                        }
                    } else {
                        int code = rsp.getCode();
                        String msg = rsp.getMsg();
                        // An empty server message falls back to ErrCode's text for the returned
                        // code.
                        if (TextUtils.isEmpty(msg)) {
                            msg = ErrCode.msg(code);
                        }
                        if (callback != null) {
                            callback.onApiFailure(code, msg, rsp);
                        }
                    }
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.onApiFailure(ErrCode.PARSE_ERROR, ErrCode.msg(ErrCode.PARSE_ERROR), null);
                    }
                }
            }
        });
    }

    /**
     * Shared by both loaders. It returns a fresh map of authentication fields, to which each
     * caller adds its own paging fields. partner is looked up with a null argument here, whereas
     * the like and related-news requests pass a pt or category value.
     */
    private static Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        String did = DeviceUtils.getDid();

        // The signature is computed from this exact nonce and timestamp, so the three values must
        // be generated together. The timestamp is server time divided by 1000, so 1234567 becomes
        // "1234".
        String nonce = Encrypt.nonce();
        String timestamp = String.valueOf(TimeDiff.getInstance().getServerTime() / 1000);
        String signature = Encrypt.sign(nonce, DevInfo.sSecureKey, timestamp);
        String token = TokenHelper.getInstance().getToken();
        params.put("sdk_version", "4.9.0.1");
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("partner", PartnerHelper.getPartner(null));
        params.put("access_token", token);

        // resolution is computed but not sent
        String resolution = String.format(Locale.getDefault(), "%d*%d",
                UIUtil.getScreenWidth(InnerManager.getContext()),
                UIUtil.getScreenHeight(InnerManager.getContext()));
        params.put("siteid", DynamicManager.getInstance().getInitSiteId());
        return params;
    }

    /**
     * parseComm fills the shared response fields that isOk, getCode and getMsg read. After that,
     * the paging fields total, cursor and has_more are copied, along with the feed list.
     */
    private static DrawMixRsp parse(JSONObject data) {
        DrawMixRsp rsp = new DrawMixRsp();
        rsp.parseComm(data);
        rsp.setTotal(JSON.getInt(data, "total"));
        rsp.setCursor(JSON.getInt(data, "cursor"));
        rsp.setHasMore(JSON.getBoolean(data, "has_more"));
        rsp.setData(parseData(JSON.getJsonArray(data, "data")));
        return rsp;
    }

    private static List<Feed> parseData(JSONArray dataArray) {
        List<Feed> data = new ArrayList<>();
        if (dataArray == null) {
            return data;
        }
        // optJSONObject returns null for entries that are not objects, and those entries are
        // skipped. For example, an array of an object, the number 5 and another object yields two
        // Feed items. Each object is converted by FeedApi.parseFeed.
        for (int i = 0, len = dataArray.length(); i < len; i++) {
            JSONObject jsonObject = dataArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            Feed feed = FeedApi.parseFeed(jsonObject);
            data.add(feed);
        }
        return data;
    }

    /**
     * Unlike loadMixDetail, userId is a String here and is always sent. offset is sent in the
     * "cursor" field.
     */
    public static void loadMixList(String userId, int offset, int size, final IApiCallback<AuthorMixRsp> callback) {
        String url = ApiUrl.mix();
        final OkPostBuilder builder = NetClient.post().url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(buildParams())
                .addParam("platform_source", String.valueOf(1))
                .addParam("cursor", String.valueOf(offset))
                .addParam("count", String.valueOf(size))
                .addParam("user_id", userId);

        builder.go(new NetCallback<String>() {
            @Override
            public void onNetError(NetBuilder builder, int code, String msg, Throwable e) {
                if (callback != null) {
                    callback.onApiFailure(code, msg, null);
                }
            }

            @Override
            public void onNetSuccess(NetBuilder builder, NetResponse<String> response) {
                try {
                    // Parse time is measured with the monotonic elapsedRealtime clock and logged
                    // under "AuthorMixRsp". Because the log call sits inside the try, an exception
                    // from it is also reported as PARSE_ERROR.
                    long startMillis = SystemClock.elapsedRealtime();
                    JSONObject data = JSON.build(response.data);
                    final AuthorMixRsp rsp = parseAuthorMix(data);
                    RequestLogUtil.sendRequestBeanParseLog("AuthorMixRsp", SystemClock.elapsedRealtime() - startMillis);
                    if (rsp.isOk()) {
                        if (callback != null) {
                            callback.onApiSuccess(rsp);
                        }
                    } else {
                        int code = rsp.getCode();
                        String msg = rsp.getMsg();
                        if (TextUtils.isEmpty(msg)) {
                            msg = ErrCode.msg(code);
                        }
                        if (callback != null) {
                            callback.onApiFailure(code, msg, rsp);
                        }
                    }
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.onApiFailure(ErrCode.PARSE_ERROR, ErrCode.msg(ErrCode.PARSE_ERROR), null);
                    }
                }
            }
        });
    }

    /**
     * Same layout as parse, but each data entry is a collection summary instead of a feed.
     */
    private static AuthorMixRsp parseAuthorMix(JSONObject data) {
        AuthorMixRsp rsp = new AuthorMixRsp();
        rsp.parseComm(data);
        rsp.setTotal(JSON.getInt(data, "total"));
        rsp.setCursor(JSON.getInt(data, "cursor"));
        rsp.setHasMore(JSON.getBoolean(data, "has_more"));
        rsp.setData(parseAuthorMixData(JSON.getJsonArray(data, "data")));
        return rsp;
    }

    private static List<AuthorMixInfo> parseAuthorMixData(JSONArray dataArray) {
        List<AuthorMixInfo> data = new ArrayList<>();
        if (dataArray == null) {
            return data;
        }
        for (int i = 0, len = dataArray.length(); i < len; i++) {
            JSONObject jsonObject = dataArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            AuthorMixInfo mixInfo = new AuthorMixInfo();
            // A missing mix_id or total reads as -1 rather than 0, which keeps an absent value
            // distinct from a real zero.
            mixInfo.setMixId(JSON.getLong(jsonObject, "mix_id", -1L));
            mixInfo.setMixName(JSON.getString(jsonObject, "mix_name"));
            mixInfo.setMixTotal(JSON.getInt(jsonObject, "total", -1));
            data.add(mixInfo);
        }
        return data;
    }

}
