package com.bytedance.sdk.dp.core.api.req;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.AddCommentRsp;
import com.bytedance.sdk.dp.core.api.rsp.DeleteCommentRsp;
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

/**
 * Writes and deletes the user's comments on a video; answers on the main thread.
 */
public class CommentApi {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void addComment(long groupId, String text, final IApiCallback<AddCommentRsp> callback) {
        Map<String, String> params = buildParams();
        params.put("group_id", String.valueOf(groupId));
        params.put("text", text);
        run(ApiUrl.commentAdd(), params, new AddCommentRsp(), callback);
    }

    public static void deleteComment(String commentId, final IApiCallback<DeleteCommentRsp> callback) {
        Map<String, String> params = buildParams();
        params.put("comment_id", commentId);
        run(ApiUrl.commentDelete(), params, new DeleteCommentRsp(), callback);
    }

    private static <T extends AddCommentRsp> void run(String url, Map<String, String> params, final T rsp,
            final IApiCallback<T> callback) {
        NetClient.post().url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(params)
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetError(NetBuilder builder, int code, String msg, Throwable e) {
                        fail(callback, code, msg, null);
                    }

                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse<String> response) {
                        try {
                            JSONObject data = JSON.build(response.data);
                            rsp.parseComm(data);
                            JSONObject comment = JSON.getJsonObject(data, "data");
                            rsp.setComment_id(JSON.getString(comment, "comment_id"));
                            rsp.setComment_text(JSON.getString(comment, "comment_text"));
                            rsp.setCreate_time(JSON.getLong(comment, "create_time"));
                        } catch (Throwable e) {
                            fail(callback, ErrCode.PARSE_ERROR, ErrCode.msg(ErrCode.PARSE_ERROR), null);
                            return;
                        }
                        if (!rsp.isOk()) {
                            String msg = rsp.getMsg();
                            fail(callback, rsp.getCode(), TextUtils.isEmpty(msg) ? ErrCode.msg(rsp.getCode()) : msg, rsp);
                            return;
                        }
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onApiSuccess(rsp);
                                }
                            }
                        });
                    }
                });
    }

    private static <T> void fail(final IApiCallback<T> callback, final int code, final String msg, final T rsp) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onApiFailure(code, msg, rsp);
                }
            }
        });
    }

    private static Map<String, String> buildParams() {
        String nonce = Encrypt.nonce();
        String timestamp = String.valueOf(TimeDiff.getInstance().getServerTime() / 1000);
        Map<String, String> params = new HashMap<>();
        params.put("sdk_version", "4.9.0.1");
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("signature", Encrypt.sign(nonce, DevInfo.sSecureKey, timestamp));
        params.put("partner", PartnerHelper.getPartner(null));
        params.put("access_token", TokenHelper.getInstance().getToken());
        params.put("siteid", DynamicManager.getInstance().getInitSiteId());
        return params;
    }
}
