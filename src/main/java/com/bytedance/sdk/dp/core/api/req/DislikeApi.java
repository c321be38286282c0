package com.bytedance.sdk.dp.core.api.req;

import com.bytedance.sdk.dp.core.api.rsp.DislikeRsp;
import com.bytedance.sdk.dp.net.api.BaseRsp;
import com.bytedance.sdk.dp.net.api.IApiCallback;

/**
 * Tells the server the user dislikes a draw video (the same user action as a news dislike, with no reason).
 */
public class DislikeApi {

    public static void reportDislike(String category, long groupId, long itemId,
                                     final IApiCallback<DislikeRsp> callback) {
        NewsDislikeApi.newsDislike(category, null, String.valueOf(itemId > 0 ? itemId : groupId), null,
                new IApiCallback<BaseRsp<Object>>() {
                    @Override
                    public void onApiSuccess(BaseRsp<Object> data) {
                        if (callback != null) {
                            callback.onApiSuccess(convert(data));
                        }
                    }

                    @Override
                    public void onApiFailure(int code, String msg, BaseRsp<Object> data) {
                        if (callback != null) {
                            callback.onApiFailure(code, msg, convert(data));
                        }
                    }
                });
    }

    private static DislikeRsp convert(BaseRsp<Object> data) {
        if (data == null) {
            return null;
        }
        DislikeRsp rsp = new DislikeRsp();
        rsp.setCode(data.getCode());
        rsp.setMsg(data.getMsg());
        rsp.setRequestId(data.getRequestId());
        return rsp;
    }
}
