/*
 * Registers the device with the server to obtain an access token. register builds a signed POST
 * whose URL carries a nonce, a server-time timestamp, a signature and the partner, and sends
 * device and developer fields as form parameters. parse maps the JSON reply into a TokenRsp that
 * holds a Token. The caller hears back only through the IApiCallback: onApiSuccess when the reply
 * reports ok, and onApiFailure for a server error code, a parse failure or a network error.
 */
package com.bytedance.sdk.dp.net.token;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.net.ApiConstants;
import com.bytedance.sdk.dp.net.NetClient;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.api.TokenRsp;
import com.bytedance.sdk.dp.net.cb.NetCallback;
import com.bytedance.sdk.dp.net.req.NetBuilder;
import com.bytedance.sdk.dp.net.req.NetResponse;
import com.bytedance.sdk.dp.net.req.k.OkPostBuilder;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.TimeDiff;

import org.json.JSONObject;

public class RegisterApi {

    /**
     * Built once at class initialization from ApiConstants.getHost(), so a later change to the
     * host value does not alter this URL.
     */
    public static final String REGISTER_URL = ApiConstants.getHost() + "/access_token/register/wap/v4/";

    public static void register(final IApiCallback<TokenRsp> callback) {
        String did = DeviceUtils.getDid();
        String nonce = Encrypt.nonce();
        // Dividing by 1000 turns a millisecond value into whole seconds, e.g. 1700000000123
        // becomes "1700000000".
        String timestamp = String.valueOf(TimeDiff.getInstance().getServerTime() / 1000);
        // The signature covers the same nonce, timestamp and did that are sent in the URL and as
        // uuid, so all of them must come from these same locals.
        String signature = Encrypt.sign(nonce, Encrypt.sSecureKey, timestamp, did);
        String url = REGISTER_URL + "?nonce=" + nonce
                + "&timestamp=" + timestamp
                + "&signature=" + signature
                + "&partner=" + DevInfo.sPartner;
        OkPostBuilder builder = NetClient.post()
                .url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .addParam("sdk_version", "4.9.0.1")
                .addParam("uuid", did)
                .addParam("oaid", DeviceUtils.getOaid())
                .addParam("dev_log_aid", DevInfo.sAppId);
        // Each optional field is added only when it is non-empty; a null or empty value is left
        // out entirely rather than sent blank.
        if (!TextUtils.isEmpty(DevInfo.sOldPartner)) {
            builder.addParam("original_partner", DevInfo.sOldPartner);
        }
        if (!TextUtils.isEmpty(DevInfo.sOldUUID)) {
            builder.addParam("original_uuid", DevInfo.sOldUUID);
        }
        if (!TextUtils.isEmpty(DevInfo.sContentUUID)) {
            builder.addParam("content_uuid", DevInfo.sContentUUID);
        }

        builder.go(new NetCallback<String>() {
            @Override
            public void onNetSuccess(NetBuilder netBuilder, NetResponse<String> response) {
                try {
                    // Any exception while building or reading the JSON lands in the catch below as
                    // PARSE_ERROR. This includes a null from parse, which makes rsp.isOk() throw.
                    JSONObject obj = JSON.build(response.data);
                    TokenRsp rsp = RegisterApi.parse(obj);
                    if (rsp.isOk()) {
                        // Attaches the did captured before the request, so TokenHelper.saveToken
                        // stores the device id the token was issued for.
                        rsp.setDid(did);
                        if (callback != null) {
                            callback.onApiSuccess(rsp);
                        }
                    } else {
                        int code = rsp.getCode();
                        String msg = rsp.getMsg();
                        // Falls back to the local message for the code when the server sent none.
                        if (TextUtils.isEmpty(msg)) {
                            msg = ErrCode.msg(code);
                        }
                        if (callback != null) {
                            callback.onApiFailure(code, msg, rsp);
                        }
                    }
                } catch (Throwable e) {
                    if (callback != null) {
                        // Passes null data because there is no usable response.
                        callback.onApiFailure(ErrCode.PARSE_ERROR, ErrCode.msg(ErrCode.PARSE_ERROR), null);
                    }
                }
            }

            @Override
            public void onNetError(NetBuilder netBuilder, int code, String msg, Throwable throwable) {
                if (callback != null) {
                    // Forwards the network layer's own code and message unchanged, so the callback
                    // can receive codes from either the server or the transport.
                    callback.onApiFailure(code, msg, null);
                }
            }
        });
    }

    /**
     * Returns null for a null object. Otherwise it returns a TokenRsp with a Token even when
     * "data" is absent, and the Token then holds whatever the JSON helpers yield for a missing
     * object.
     */
    private static TokenRsp parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        TokenRsp rsp = new TokenRsp();
        rsp.setCode(JSON.getInt(obj, "ret"));
        rsp.setMsg(JSON.getString(obj, "msg"));
        rsp.setRequestId(JSON.getString(obj, "req_id"));
        JSONObject data = JSON.getJsonObject(obj, "data");
        String token = JSON.getString(data, "access_token");
        // expires_in is a duration. TokenHelper.saveToken later turns it into an absolute time as
        // now + value × 1000.
        long expire = JSON.getLong(data, "expires_in");
        String userId = JSON.getString(data, "user_id");
        int userType = JSON.getInt(data, "user_type");
        rsp.setData(new Token(token, expire, userId, userType));
        return rsp;
    }
}
