package com.bytedance.sdk.dp.core.api.req;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.SettingsRsp;
import com.bytedance.sdk.dp.net.NetClient;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.cb.NetCallback;
import com.bytedance.sdk.dp.net.req.NetBuilder;
import com.bytedance.sdk.dp.net.req.NetResponse;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONObject;


/**
 * The SDK's settings from the server.
 */
public class SettingsApi {

    public static void fetch(final IApiCallback<SettingsRsp> callback) {
        NetClient.post().url(ApiUrl.settings())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(FeedSurveyApi.buildCommonParams(null))
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse<String> response) {
                        try {
                            SettingsRsp rsp = parse(JSON.build(response.data));
                            if (rsp.isOk()) {
                                if (callback != null) {
                                    callback.onApiSuccess(rsp);
                                }
                            } else {
                                String msg = rsp.getMsg();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = ErrCode.msg(rsp.getCode());
                                }
                                if (callback != null) {
                                    callback.onApiFailure(rsp.getCode(), msg, rsp);
                                }
                            }
                        } catch (Throwable e) {
                            if (callback != null) {
                                callback.onApiFailure(ErrCode.PARSE_ERROR, ErrCode.msg(ErrCode.PARSE_ERROR), null);
                            }
                        }
                    }

                    @Override
                    public void onNetError(NetBuilder builder, int code, String msg, Throwable throwable) {
                        if (callback != null) {
                            callback.onApiFailure(code, msg, null);
                        }
                    }
                });
    }

    private static SettingsRsp parse(JSONObject json) {
        SettingsRsp rsp = new SettingsRsp();
        rsp.parseComm(json);
        rsp.setData(JSON.getJsonObject(json, "data"));
        return rsp;
    }
}
