/*
 * Reports a "dislike" user action for one news item to the user-action endpoint as a signed form
 * POST, optionally naming the filter word the user picked. newsDislike posts the map from
 * buildParams and reads only the common reply fields into a BaseRsp<Object>. Ok replies go to
 * onApiSuccess. Non-ok codes go to onApiFailure with the response, and transport errors or parse
 * exceptions go to onApiFailure without it.
 */
package com.bytedance.sdk.dp.core.api.req;

import android.text.TextUtils;

import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.log.PartnerHelper;
import com.bytedance.sdk.dp.model.FilterWord;
import com.bytedance.sdk.dp.net.NetClient;
import com.bytedance.sdk.dp.net.api.BaseRsp;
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

/**
 * 新闻不喜欢接口类
 */
public class NewsDislikeApi {

    /**
     * itemId is sent as "item_id" and category as "category". The category does not affect the
     * partner lookup.
     */
    public static void newsDislike(String category, String pt, String itemId, FilterWord filter, final IApiCallback<BaseRsp<Object>> callback) {
        NetClient.post().url(ApiUrl.userAction())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(buildParams(category, pt, itemId, filter))
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse<String> response) {
                        try {
                            JSONObject data = JSON.build(response.data);
                            // No payload is read. The BaseRsp carries only what parseComm fills,
                            // which is enough for isOk and the error code.
                            BaseRsp<Object> rsp = new BaseRsp<>();
                            rsp.parseComm(data);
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
                            // A malformed body, or any other Throwable in the try block, becomes
                            // PARSE_ERROR with no response attached.
                            if (callback != null) {
                                callback.onApiFailure(ErrCode.PARSE_ERROR, ErrCode.msg(ErrCode.PARSE_ERROR), null);
                            }
                        }
                    }

                    @Override
                    public void onNetError(NetBuilder builder, int code, String msg, Throwable e) {
                        if (callback != null) {
                            callback.onApiFailure(code, msg, null);
                        }
                    }
                });
    }

    private static Map<String, String> buildParams(String category, String pt, String itemId, FilterWord filter) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "dislike");
        params.put("category", category);
        params.put("type", "1");
        // This client-clock value does not survive: the HashMap keeps one value per key, so the
        // server-time timestamp put below replaces it, and only the signed value is sent.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        params.put("item_id", itemId);
        // Without a filter word, no "filter_words" field is sent. With one, only its id is sent.
        if (filter != null) {
            params.put("filter_words", filter.getId());
        }

        // The signature is computed from this nonce and this timestamp, so all three must be
        // produced together. Integer division turns a server time of 1234567 into "1234".
        String nonce = Encrypt.nonce();
        String timestamp = String.valueOf(TimeDiff.getInstance().getServerTime() / 1000);
        String signature = Encrypt.sign(nonce, DevInfo.sSecureKey, timestamp);
        params.put("sdk_version", "4.9.0.1");
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        // Here partner is looked up with an empty argument rather than the category, unlike
        // NewsRelatedApi, which passes the category.
        params.put("partner", PartnerHelper.getPartner(""));

        String token = TokenHelper.getInstance().getToken();
        params.put("access_token", token);
        params.put("siteid", DynamicManager.getInstance().getInitSiteId());
        return params;
    }

}
