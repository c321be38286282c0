/*
 * Fetches the current user's profile page data with one signed, form-encoded POST and maps the
 * JSON reply onto a UserProfileRsp. The request carries only the common signing and identity
 * fields built by createRequestParams. getUserProfile sends it, times the parse and reports the
 * outcome to the optional callback.
 */
package com.bytedance.sdk.dp.core.api.req;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.UserProfileRsp;
import com.bytedance.sdk.dp.core.log.PartnerHelper;
import com.bytedance.sdk.dp.net.NetClient;
import com.bytedance.sdk.dp.net.RequestLogUtil;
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
 * UserInfo API
 */

public class HomePageUserProfileApi {

    /**
     * 获取个人空间信息
     */
    public static void getUserProfile(final IApiCallback<UserProfileRsp> callback) {
        NetClient.post().addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .url(ApiUrl.getHomePageUserInfoUrl()).params(createRequestParams())
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetError(
                            NetBuilder builder, int code, String errMsg, Throwable throwable) {
                        if (callback != null) {
                            callback.onApiFailure(code, errMsg, null);
                        }
                    }

                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse<String> response) {
                        // Without a callback the reply is discarded unparsed, and no parse-time
                        // log is sent.
                        if (callback != null) {
                            try {
                                long startParseTime = SystemClock.elapsedRealtime();
                                UserProfileRsp rsp = parse(JSON.build(response.data));
                                // Parse time is measured on the monotonic elapsedRealtime clock
                                // and logged under the UserProfileRsp tag before the outcome is
                                // reported.
                                long perfParseTime =
                                        SystemClock.elapsedRealtime() - startParseTime;
                                RequestLogUtil.sendRequestBeanParseLog("UserProfileRsp",
                                        perfParseTime);

                                if (rsp.isOk()) {
                                    callback.onApiSuccess(rsp);
                                } else {
                                    int code = rsp.getCode();
                                    String msg = rsp.getMsg();
                                    // An empty server message falls back to ErrCode's text for the
                                    // same code, and the parsed rsp is still passed.
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = ErrCode.msg(code);
                                    }
                                    callback.onApiFailure(code, msg, rsp);
                                }
                            } catch (Throwable e) {
                                // Reached for any Throwable inside the try, including one from
                                // building the JSON, and reported as PARSE_ERROR without an rsp.
                                callback.onApiFailure(ErrCode.PARSE_ERROR,
                                        ErrCode.msg(ErrCode.PARSE_ERROR), null);
                            }


                        }
                    }
                });
    }

    private static Map<String, String> createRequestParams() {
        Map<String, String> params = new HashMap<>();

        String nonce = Encrypt.nonce();
        // Server time in milliseconds is cut down to whole seconds. This nonce and timestamp must
        // be the same values that are signed and sent.
        String timestamp = String.valueOf(TimeDiff.getInstance().getServerTime() / 1000);
        String signature = Encrypt.sign(nonce, DevInfo.sSecureKey, timestamp);
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("partner", PartnerHelper.getPartner(null));
        params.put("access_token", TokenHelper.getInstance().getToken());
        params.put("sdk_version", "4.9.0.1");
        params.put("siteid", DynamicManager.getInstance().getInitSiteId());
        return params;
    }

    private static UserProfileRsp parse(JSONObject jsonObject) {
        UserProfileRsp rsp = new UserProfileRsp();
        // A null object yields an empty UserProfileRsp instead of an exception, leaving the
        // outcome to rsp.isOk() in the caller.
        if (jsonObject != null) {
            rsp.parseComm(jsonObject);
            // optString and optInt return an empty string or 0 when a key is missing, so absent
            // fields never throw here.
            rsp.setAvator(jsonObject.optString("avator"));
            rsp.setBg_pic(jsonObject.optString("bg_pic"));
            rsp.setName(jsonObject.optString("name"));
            rsp.setTotal_digg_count(jsonObject.optInt("total_digg_count"));
            rsp.setTotal_following_count(jsonObject.optInt("total_following_count"));
            // The drama count is read from the epi_read_count key, not from a key matching the
            // setter's name.
            rsp.setTotal_drama_count(jsonObject.optInt("epi_read_count"));
        }
        return rsp;
    }

}
