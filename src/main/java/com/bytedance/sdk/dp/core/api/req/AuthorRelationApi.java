package com.bytedance.sdk.dp.core.api.req;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.AuthorRelationRsp;
import com.bytedance.sdk.dp.model.AuthorBlockData;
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
 * Blocks or unblocks an author: {ret, msg, data: {user_id, block, create, desc}}.
 */
public class AuthorRelationApi {

    public static void setRelation(String userId, boolean block, final IApiCallback<AuthorRelationRsp> callback) {
        NetClient.post().url(ApiUrl.authorRelation())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(FeedSurveyApi.buildCommonParams(null))
                .addParam("user_id", userId)
                .addParam("action", block ? "block" : "unblock")
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse<String> response) {
                        AuthorRelationRsp rsp;
                        try {
                            rsp = parse(JSON.build(response.data));
                        } catch (Throwable e) {
                            if (callback != null) {
                                callback.onApiFailure(ErrCode.PARSE_ERROR, ErrCode.msg(ErrCode.PARSE_ERROR), null);
                            }
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        if (rsp.isOk()) {
                            callback.onApiSuccess(rsp);
                        } else {
                            String msg = rsp.getMsg();
                            if (TextUtils.isEmpty(msg)) {
                                msg = ErrCode.msg(rsp.getCode());
                            }
                            callback.onApiFailure(rsp.getCode(), msg, rsp);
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

    private static AuthorRelationRsp parse(JSONObject json) {
        AuthorRelationRsp rsp = new AuthorRelationRsp();
        rsp.parseComm(json);
        JSONObject data = JSON.getJsonObject(json, "data");
        if (data != null) {
            AuthorBlockData blockData = new AuthorBlockData();
            blockData.mUserId = JSON.getString(data, "user_id");
            blockData.mBlock = JSON.getBoolean(data, "block");
            blockData.mCreate = JSON.getBoolean(data, "create");
            blockData.mDesc = JSON.getString(data, "desc");
            rsp.setData(blockData);
        }
        return rsp;
    }
}
