package com.bytedance.sdk.dp.core.api.req;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.VideoModelRsp;
import com.bytedance.sdk.dp.model.VideoM;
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
 * Asks the server again for a video's play model (when the one in the feed has expired):
 * {ret, msg, req_id, data: {video_id, width, height, duration, ...}}.
 */
public class VideoModelApi {

    public static void request(String category, String videoId, final IApiCallback<VideoModelRsp> callback) {
        NetClient.post().url(ApiUrl.videoModel())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(FeedSurveyApi.buildCommonParams(category))
                .addParam("video_id", videoId)
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse<String> response) {
                        VideoModelRsp rsp;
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
                        if (rsp.isOk() && rsp.getData() != null) {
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

    private static VideoModelRsp parse(JSONObject json) {
        VideoModelRsp rsp = new VideoModelRsp();
        rsp.parseComm(json);
        JSONObject data = JSON.getJsonObject(json, "data");
        if (data != null) {
            VideoM model = new VideoM();
            model.setVideoId(JSON.getString(data, "video_id"));
            model.setWidth(JSON.getInt(data, "width"));
            model.setHeight(JSON.getInt(data, "height"));
            model.setDuration(data.optDouble("duration", 0));
            model.setOriginal(data);
            rsp.setData(model);
        }
        return rsp;
    }
}
