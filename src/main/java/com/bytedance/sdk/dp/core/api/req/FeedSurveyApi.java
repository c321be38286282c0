/*
 * Sends two kinds of survey report for the recommended feed to the quizSurvey endpoint as signed,
 * form-encoded POST requests, and turns the reply into a FeedSurveyRsp. reportClient forwards the
 * content list kept by FeedSurveyManager, while report sends one item's id and display position
 * under a given category. Both check the network first and build their parameters on top of
 * buildCommonParams. Both also share parse, which reads only ret, msg and req_id. Results reach
 * the optional callback through onApiSuccess or onApiFailure, with a code from the server or from
 * ErrCode.
 */
package com.bytedance.sdk.dp.core.api.req;

import android.text.TextUtils;

import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.FeedSurveyRsp;
import com.bytedance.sdk.dp.core.log.PartnerHelper;
import com.bytedance.sdk.dp.core.util.FeedSurveyManager;
import com.bytedance.sdk.dp.net.NetClient;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.cb.NetCallback;
import com.bytedance.sdk.dp.net.req.NetBuilder;
import com.bytedance.sdk.dp.net.req.NetResponse;
import com.bytedance.sdk.dp.net.token.TokenHelper;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.TimeDiff;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐频道问卷
 */
public class FeedSurveyApi {

    /**
     * 提交问卷反馈
     *
     * @param callback 回调
     */
    public static void reportClient(IApiCallback<FeedSurveyRsp> callback) {
        // The check runs before any request is built. With no active network, the callback gets
        // NO_NETWORK directly on the calling thread and nothing is sent.
        if (!NetworkUtils.isActive(InnerManager.getContext())) { // 请求前判断网络状态
            if (callback != null) {
                callback.onApiFailure(ErrCode.NO_NETWORK, ErrCode.msg(ErrCode.NO_NETWORK),
                        null);
            }
            return;
        }
        // The request goes out even when callback is null, so the report can be fired without a
        // listener; every callback use below is null-checked for that reason.
        NetClient.post().url(ApiUrl.quizSurvey())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(buildClientParams())
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetError(NetBuilder builder, int reqCode, String errMsg, Throwable throwable) {
                        if (callback != null) {
                            // Transport errors pass the network layer's code and message straight
                            // through, with no response object.
                            callback.onApiFailure(reqCode, errMsg, null);
                        }
                    }

                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse<String> response) {
                        try {
                            // Any Throwable raised while building or reading the JSON is caught
                            // below and reported as PARSE_ERROR.
                            FeedSurveyRsp rsp = parse(JSON.build(response.data));
                            if (rsp.isOk()) {
                                if (callback != null) {
                                    callback.onApiSuccess(rsp);
                                }
                            } else {
                                int code = rsp.getCode();
                                String msg = rsp.getMsg();
                                // When the server returns a non-OK code with an empty msg, the
                                // text comes from ErrCode.msg for that code. The parsed rsp is
                                // still passed along, so req_id stays available to the caller.
                                if (TextUtils.isEmpty(msg)) {
                                    msg = ErrCode.msg(code);
                                }
                                if (callback != null) {
                                    callback.onApiFailure(code, msg, rsp);
                                }
                            }
                        } catch (Throwable e) {
                            if (callback != null) {
                                callback.onApiFailure(ErrCode.PARSE_ERROR, ErrCode.msg(ErrCode.PARSE_ERROR),
                                        null);
                            }
                        }
                    }
                });
    }

    /**
     * 展示上报
     *
     * @param category    来自哪个分类
     * @param group_id    内容id
     * @param pos         当前索引
     * @param callback    回调
     */
    public static void report(String category, long group_id, int pos,
                              IApiCallback<FeedSurveyRsp> callback) {
        if (!NetworkUtils.isActive(InnerManager.getContext())) { // 请求前判断网络状态
            if (callback != null) {
                callback.onApiFailure(ErrCode.NO_NETWORK, ErrCode.msg(ErrCode.NO_NETWORK),
                        null);
            }
            return;
        }
        // Same flow as reportClient; only the parameters differ, carrying the item's category, id
        // and position instead of the client-side list.
        NetClient.post().url(ApiUrl.quizSurvey())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(buildParams(category, group_id, pos))
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetError(NetBuilder builder, int reqCode, String errMsg, Throwable throwable) {
                        if (callback != null) {
                            callback.onApiFailure(reqCode, errMsg, null);
                        }
                    }

                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse<String> response) {
                        try {
                            FeedSurveyRsp rsp = parse(JSON.build(response.data));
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
                            if (callback != null) {
                                callback.onApiFailure(ErrCode.PARSE_ERROR, ErrCode.msg(ErrCode.PARSE_ERROR),
                                        null);
                            }
                        }
                    }
                });
    }

    /**
     * Reads only three fields, and ret becomes the code that the failure path reports.
     */
    private static FeedSurveyRsp parse(JSONObject jsonObject) {
        FeedSurveyRsp rsp = new FeedSurveyRsp();
        rsp.setCode(JSON.getInt(jsonObject, "ret"));
        rsp.setMsg(JSON.getString(jsonObject, "msg"));
        rsp.setRequestId(JSON.getString(jsonObject, "req_id"));
        return rsp;
    }

    private static Map<String, String> buildClientParams() {
        // The category is fixed here whatever content was shown, so partner is always derived from
        // this one value for client reports.
        Map<String, String> params = buildCommonParams("hotsoon_video_detail_draw"); // 统一为视频频道
        // cli_q_extra is the string FeedSurveyManager holds for content shown on the client; this
        // method only forwards it.
        params.put("cli_q_extra", FeedSurveyManager.getInstance().getCliQExtraString()); // 客户端展示的内容列表
        return params;
    }

    /**
     * q_extra is a JSON object mapping the item id to an array of positions; for group_id 12345
     * and pos 3 it is {"12345":[3]}.
     */
    private static Map<String, String> buildParams(String category, long group_id, int pos) {
        Map<String, String> params = buildCommonParams(category);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(pos); // 展示索引
        // If put throws, the exception is dropped and q_extra is sent as {}.
        try {
            jsonObject.put(String.valueOf(group_id), jsonArray); // 内容id,索引
        } catch (JSONException e) {
            // no impl
        }
        params.put("q_extra", jsonObject.toString());
        return params;
    }

    /**
     * Package-private, so it can be reached from other classes in this package; it returns a fresh
     * mutable HashMap that callers add their own keys to.
     */
    static Map<String, String> buildCommonParams(String category) {
        String nonce = Encrypt.nonce();
        // Server time in milliseconds is cut down to whole seconds, so 1700000000123 becomes
        // "1700000000".
        String timestamp = String.valueOf(TimeDiff.getInstance().getServerTime() / 1000);
        // The signature covers this exact nonce and timestamp, so the same two strings must be the
        // ones put in the map below; generating either one again would break the match.
        String signature = Encrypt.sign(nonce, DevInfo.sSecureKey, timestamp);

        Map<String, String> params = new HashMap<>();
        params.put("sdk_version", "4.9.0.1");
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        // partner depends on the category passed in.
        params.put("partner", PartnerHelper.getPartner(category));
        params.put("access_token", TokenHelper.getInstance().getToken());
        params.put("siteid", DynamicManager.getInstance().getInitSiteId());
        return params;
    }

}
