/*
 * Posts a form-encoded request for the search words tied to a channel and a group id, and reports
 * the outcome through an IApiCallback. buildParams builds the signed form fields: a nonce, a
 * timestamp derived from server time, a signature over both, the access token, the partner and the
 * site id. loadNewsSearchWords sends these fields with a Salt header. Its NetCallback turns the
 * body into a SearchWordsRsp with parse and routes it to onApiSuccess or onApiFailure. The try
 * block also wraps the callback calls, so an exception thrown inside onApiSuccess or onApiFailure
 * is reported as PARSE_ERROR.
 */
package com.bytedance.sdk.dp.core.api.req;

import android.text.TextUtils;

import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.SearchWordsRsp;
import com.bytedance.sdk.dp.core.log.PartnerHelper;
import com.bytedance.sdk.dp.net.NetClient;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.cb.NetCallback;
import com.bytedance.sdk.dp.net.req.NetBuilder;
import com.bytedance.sdk.dp.net.req.NetResponse;
import com.bytedance.sdk.dp.net.token.TokenHelper;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.TimeDiff;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsSearchWordsApi {

    /**
     * Returns at once, and the result arrives later through the callback. The callback may be
     * null, in which case the response is parsed and then dropped. The channel is sent as
     * "category" and also selects the partner value.
     */
    public static void loadNewsSearchWords(String channel, long groupId, IApiCallback<SearchWordsRsp> callback) {
        NetClient.post()
                .url(ApiUrl.newsSearchWords())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(buildParams(channel, groupId))
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetError(NetBuilder netBuilder, int code, String msg, Throwable err) {
                        // Transport failures pass the network layer's code and message straight
                        // through, with no response object.
                        if (callback != null) {
                            callback.onApiFailure(code, msg, null);
                        }
                    }

                    @Override
                    public void onNetSuccess(NetBuilder netBuilder, NetResponse<String> netResponse) {
                        try {
                            // Any Throwable from building the JSON, from parse or from rsp.isOk
                            // lands in the catch below and becomes PARSE_ERROR.
                            SearchWordsRsp rsp = parse(JSON.build(netResponse.data));
                            if (rsp.isOk()) {
                                if (callback != null) {
                                    callback.onApiSuccess(rsp);
                                }
                            } else {
                                int code = rsp.getCode();
                                String msg = rsp.getMsg();
                                // When the server gives no message, ErrCode's text for the same
                                // code is used instead.
                                if (TextUtils.isEmpty(msg)) {
                                    msg = ErrCode.msg(code);
                                }
                                if (callback != null) {
                                    // The parsed response is passed along with the failure, so the
                                    // caller can read whatever the server returned beyond code and
                                    // message.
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
     * parseComm fills the shared response fields, and then the raw "data" object is attached as
     * is, without further checks.
     */
    private static SearchWordsRsp parse(JSONObject json) {
        SearchWordsRsp rsp = new SearchWordsRsp();
        rsp.parseComm(json);
        JSONObject data = JSON.getJsonObject(json, "data");
        rsp.setData(data);
        return rsp;
    }

    private static Map<String, String> buildParams(String category, long gid) {
        String nonce = Encrypt.nonce();
        // Dividing by 1000 truncates: a server time of 1234567 becomes 1234. The signature and the
        // "timestamp" field both use this one stamp string.
        long timestamp = TimeDiff.getInstance().getServerTime() / 1000;
        String stamp = String.valueOf(timestamp);
        // The nonce and stamp are computed once and reused in the fields below, so the signature
        // always matches the nonce and timestamp that are sent.
        String sign = Encrypt.sign(nonce, DevInfo.sSecureKey, stamp);
        Map<String, String> params = new HashMap<>();
        params.put("sdk_version", "4.9.0.1");
        params.put("nonce", nonce);
        params.put("timestamp", stamp);
        params.put("signature", sign);
        // The partner is looked up from the category, so each category can map to its own partner
        // value.
        params.put("partner", PartnerHelper.getPartner(category));
        params.put("access_token", TokenHelper.getInstance().getToken());
        params.put("gid", String.valueOf(gid));
        params.put("category", category);
        params.put("siteid", DynamicManager.getInstance().getInitSiteId());
        return params;
    }
}
