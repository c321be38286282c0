package com.bytedance.sdk.dp.core.api.req;

import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.VideoModelRsp;
import com.bytedance.sdk.dp.model.VideoM;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server again for a video's play model (when the one in the feed has expired):
 * {ret, msg, req_id, data: {video_id, width, height, duration, ...}}.
 */
public class VideoModelApi {

    public static void request(String category, String videoId, final IApiCallback<VideoModelRsp> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("video_id", videoId);
        DramaApi.request(ApiUrl.videoModel(), category, params, new DramaApi.Parser<VideoModelRsp>() {
            @Override
            public VideoModelRsp parse(JSONObject json) {
                VideoModelRsp rsp = VideoModelApi.parse(json);
                if (rsp.isOk() && rsp.getData() == null) {
                    rsp.setCode(ErrCode.PARSE_ERROR);
                }
                return rsp;
            }
        }, callback);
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
