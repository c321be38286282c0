/*
 * Sends a like or unlike for one content item to the like endpoint as a signed form POST, and
 * reports the parsed outcome through an IApiCallback. like and unlike differ only in the action
 * string they hand to run. run builds the parameters, posts them, and turns each network result
 * into an onApiSuccess or onApiFailure call. A reply is parsed into a LikeRsp. A non-ok code, a
 * transport error or any exception while handling the reply goes to the failure path, and a null
 * callback means the outcome is dropped.
 */
package com.bytedance.sdk.dp.core.api.req;

import android.text.TextUtils;

import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.LikeRsp;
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

public class LikeApi {

    /**
     * The pt value is used only to look up the "partner" parameter in buildParams.
     */
    public static void unlike(String pt, long groupId, final IApiCallback<LikeRsp> callback) {
        run(pt, "undigg", groupId, callback);
    }

    public static void like(String pt, long groupId, final IApiCallback<LikeRsp> callback) {
        run(pt, "digg", groupId, callback);
    }

    /**
     * The body is sent as form fields, matching the Content-Type header. Encrypt.salt() is called
     * again for every request, next to the freshly signed parameters.
     */
    private static void run(String pt, String action, long groupId, final IApiCallback<LikeRsp> callback) {
        NetClient.post().url(ApiUrl.like())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(buildParams(pt, action, groupId))
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetError(NetBuilder builder, int code, String msg, Throwable e) {
                        // Transport failures pass the network code and message through unchanged,
                        // with no response object.
                        if (callback != null) {
                            callback.onApiFailure(code, msg, null);
                        }
                    }

                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse<String> response) {
                        try {
                            // Any Throwable raised in this try block, including malformed JSON
                            // from JSON.build, is reported as PARSE_ERROR with no response
                            // attached.
                            JSONObject data = JSON.build(response.data);
                            final LikeRsp rsp = parse(data);
                            if (rsp.isOk()) {
                                if (callback != null) {
                                    callback.onApiSuccess(rsp);
                                }
                            } else {
                                int code = rsp.getCode();
                                String msg = rsp.getMsg();
                                // When the server returns a code but no message, the text is taken
                                // from ErrCode for that code.
                                if (TextUtils.isEmpty(msg)) {
                                    msg = ErrCode.msg(code);
                                }
                                if (callback != null) {
                                    // The parsed rsp is attached to the failure, so the caller can
                                    // still read fields such as the request id.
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
     * Copies the flat reply fields into LikeRsp. "ret" becomes the code that isOk checks,
     * "digg_count" and "bury_count" become the like and unlike counts, and "action_exist" is
     * stored as the action. Missing keys take whatever defaults JSON.getInt and JSON.getString
     * return.
     */
    private static LikeRsp parse(JSONObject data) {
        LikeRsp rsp = new LikeRsp();
        rsp.setCode(JSON.getInt(data, "ret"));
        rsp.setMsg(JSON.getString(data, "msg"));
        rsp.setRequestId(JSON.getString(data, "req_id"));
        rsp.setAction(JSON.getString(data, "action_exist"));
        rsp.setLikeCount(JSON.getInt(data, "digg_count"));
        rsp.setUnLikeCount(JSON.getInt(data, "bury_count"));
        return rsp;
    }

    private static Map<String, String> buildParams(String pt, String action, long groupId) {
        // nonce, timestamp and signature must come from this same call, because the signature is
        // computed from this nonce and this timestamp together with DevInfo.sSecureKey.
        String nonce = Encrypt.nonce();
        // Integer division drops the last three digits, so a server time of 1234567 becomes
        // "1234".
        String timestamp = String.valueOf(TimeDiff.getInstance().getServerTime() / 1000);
        String signature = Encrypt.sign(nonce, DevInfo.sSecureKey, timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("sdk_version", "4.9.0.1");
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        params.put("partner", PartnerHelper.getPartner(pt));
        params.put("access_token", TokenHelper.getInstance().getToken());
        params.put("group_id", String.valueOf(groupId));
        params.put("action", action);
        params.put("siteid", DynamicManager.getInstance().getInitSiteId());
        return params;
    }

}
