/*
 * Handles follow requests: it fetches a page of the accounts the user follows, and it follows or
 * unfollows a single account. Each public method builds a signed, form-encoded parameter map,
 * POSTs it through NetClient and parses the JSON reply into a FollowListRsp or a FollowRsp before
 * calling the optional callback. Both parameter builders derive nonce, a server-time timestamp in
 * seconds, signature, token, partner and siteid the same way. follow also adds device and OS
 * fields. Account entries in both replies go through FeedApi.parseUserInfo.
 */
package com.bytedance.sdk.dp.core.api.req;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.FollowListRsp;
import com.bytedance.sdk.dp.core.api.rsp.FollowRsp;
import com.bytedance.sdk.dp.core.log.PartnerHelper;
import com.bytedance.sdk.dp.core.vod.player.PlayerFactory;
import com.bytedance.sdk.dp.model.Follow;
import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.net.NetClient;
import com.bytedance.sdk.dp.net.RequestLogUtil;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.cb.NetCallback;
import com.bytedance.sdk.dp.net.req.NetBuilder;
import com.bytedance.sdk.dp.net.req.NetResponse;
import com.bytedance.sdk.dp.net.token.TokenHelper;
import com.bytedance.sdk.dp.utils.CollectionsUtil;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.TimeDiff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowApi {

    /**
     * 获取关注账号列表
     *
     * @param param    请求参数
     * @param callback 回调
     */
    public static void getFollowList(final FollowListParam param,
                                     final IApiCallback<FollowListRsp> callback) {
        NetClient.post().addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .url(ApiUrl.getFocusListUrl()).params(createFollowListRequestParam(param))
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetError(NetBuilder builder, int code, String errMsg, Throwable throwable) {
                        if (callback != null) {
                            callback.onApiFailure(code, errMsg, null);
                        }
                    }

                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse<String> response) {
                        // With no callback the reply is not parsed at all, so the parse-time log
                        // below is only sent when someone listens.
                        if (callback != null) {
                            try {
                                // elapsedRealtime is monotonic, so the measured time is unaffected
                                // by wall-clock changes. It covers building the JSON and the full
                                // item parse, and is logged under the FollowListRsp tag.
                                long startParseTime = SystemClock.elapsedRealtime();
                                FollowListRsp rsp = parseFollowListRsp(JSON.build(response.data));
                                long perfParseDramaListTime = SystemClock.elapsedRealtime() - startParseTime;
                                RequestLogUtil.sendRequestBeanParseLog("FollowListRsp", perfParseDramaListTime);

                                if (rsp.isOk()) {
                                    callback.onApiSuccess(rsp);
                                } else {
                                    int code = rsp.getCode();
                                    String msg = rsp.getMsg();
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = ErrCode.msg(code);
                                    }
                                    callback.onApiFailure(code, msg, rsp);
                                }
                            } catch (Throwable e) {
                                // Any Throwable thrown inside the try ends here as PARSE_ERROR,
                                // with no rsp.
                                callback.onApiFailure(ErrCode.PARSE_ERROR, ErrCode.msg(ErrCode.PARSE_ERROR), null);
                            }

                        }
                    }
                });


    }


    /**
     * 添加或取关账号
     *
     * @param isFollow true:关注 false:取关
     * @param params   参数
     * @param callback 回调
     */
    public static void follow(boolean isFollow, FollowParams params, IApiCallback<FollowRsp> callback) {
        // isFollow picks the follow or unfollow endpoint; the parameter map is built the same way
        // for both.
        NetClient.post().url(isFollow ? ApiUrl.follow() : ApiUrl.unfollow())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(buildParams(isFollow, params)).go(new NetCallback<String>() {
            @Override
            public void onNetError(NetBuilder builder, int code, String errMsg, Throwable throwable) {
                if (callback != null) {
                    callback.onApiFailure(code, errMsg, null);
                }
            }

            @Override
            public void onNetSuccess(NetBuilder builder, NetResponse<String> response) {
                try {
                    FollowRsp rsp = parse(JSON.build(response.data));
                    if (rsp.isOk()) {
                        if (callback != null) {
                            callback.onApiSuccess(rsp);
                        }
                    } else {
                        // The failure code comes from status, which parse fills from the reply's
                        // "code" field, rather than from getCode.
                        int code = rsp.getStatus();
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
                        callback.onApiFailure(ErrCode.PARSE_ERROR, ErrCode.msg(ErrCode.PARSE_ERROR), null);
                    }
                }
            }
        });
    }

    /**
     * params must be non-null, because its fields are read directly.
     */
    private static Map<String, String> buildParams(boolean isFollow, FollowParams params) {
        String nonce = Encrypt.nonce();
        String timestamp = String.valueOf(TimeDiff.getInstance().getServerTime() / 1000);
        String signature = Encrypt.sign(nonce, DevInfo.sSecureKey, timestamp);
        String token = TokenHelper.getInstance().getToken();

        Map<String, String> map = new HashMap<>();
        // partner is derived with a null category here, while the survey calls pass one in.
        map.put("partner", PartnerHelper.getPartner(null));
        map.put("access_token", token);
        map.put("os_version", DeviceUtils.getSystemVersion());
        map.put("sdk_version", "4.9.0.1");
        map.put("vod_version", PlayerFactory.getVersion());
        // type is the device type guessed from the context, turned into a string by concatenation.
        map.put("type", DeviceUtils.guessDeviceType(InnerManager.getContext()) + "");
        map.put("os", "Android");
        map.put("ac", NetworkUtils.getNetworkTypeString(InnerManager.getContext()));
        map.put("dt", DeviceUtils.getModel());
        map.put("os_api", Build.VERSION.SDK_INT + "");
        map.put("signature", signature);
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        map.put("category_name", params.mCategory);
        map.put("user_id", params.mUserId);
        map.put("source", String.valueOf(params.mSource));
        // from_gid is only sent for a positive group id, so the default 0 from FollowParams leaves
        // it out.
        if (params.mGroupId > 0) {
            map.put("from_gid", String.valueOf(params.mGroupId));
        }
        map.put("siteid", DynamicManager.getInstance().getInitSiteId());
        return map;
    }

    /**
     * parseComm fills the shared response fields. The separate "code" field is stored as status
     * and then copied into the Follow data as well.
     */
    private static FollowRsp parse(JSONObject jsonObject) {
        FollowRsp rsp = new FollowRsp();
        rsp.parseComm(jsonObject);
        rsp.setStatus(JSON.getInt(jsonObject, "code"));

        // A Follow is attached before "data" is even read, so rsp carries one whatever the reply
        // contains.
        Follow data = new Follow();
        rsp.setData(data);
        JSONObject dataJson = JSON.getJsonObject(jsonObject, "data");
        data.setStatus(rsp.getStatus());
        data.setUserId(JSON.getString(dataJson, "user_id"));
        data.setCreate(JSON.getBoolean(dataJson, "create"));
        data.setDescription(JSON.getString(dataJson, "description"));
        data.setUserInfo(parseUserInfo(JSON.getJsonObject(dataJson, "user_info")));
        return rsp;
    }

    private static UserInfo parseUserInfo(JSONObject json) {
        return FeedApi.parseUserInfo(json);
    }

    private static Map<String, String> createFollowListRequestParam(FollowListParam param) {
        Map<String, String> map = new HashMap<>();
        // count is clamped to at least 1: a param left at the default 0 requests "1", while 20
        // stays "20".
        map.put("count", String.valueOf(Math.max(1, param.getCount())));
        // cursor is sent as given, so the default 0 goes out as "0".
        map.put("cursor", String.valueOf(param.getLastCursor()));
        // order_field and scene go through CollectionsUtil.applyWhenNotNull instead of a plain
        // put, since either may be left null on the param.
        CollectionsUtil.applyWhenNotNull("order_field", param.getOrderMethod(), map);
        CollectionsUtil.applyWhenNotNull("scene", param.getScene(), map);

        String nonce = Encrypt.nonce();
        String timestamp = String.valueOf(TimeDiff.getInstance().getServerTime() / 1000);
        String signature = Encrypt.sign(nonce, DevInfo.sSecureKey, timestamp);
        map.put("signature", signature);
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        map.put("partner", PartnerHelper.getPartner(null));
        map.put("access_token", TokenHelper.getInstance().getToken());
        map.put("sdk_version", "4.9.0.1");
        map.put("siteid", DynamicManager.getInstance().getInitSiteId());
        return map;
    }

    private static FollowListRsp parseFollowListRsp(JSONObject json) {
        FollowListRsp rsp = new FollowListRsp();
        rsp.parseComm(json);
        rsp.setTotal(JSON.getInt(json, "total"));
        // The returned cursor is an int, matching the int that setLastCursor takes for the next
        // page request.
        rsp.setCursor(JSON.getInt(json, "cursor"));
        rsp.setHasMore((JSON.getBoolean(json, "has_more")));

        rsp.setData(parseFollowItemData(JSON.getJsonArray(json, "data")));
        return rsp;
    }

    private static List<UserInfo> parseFollowItemData(JSONArray featureList) {
        List<UserInfo> list = new ArrayList<>();
        // A missing data array gives an empty list, never null.
        if (featureList == null) {
            return list;
        }

        int count = featureList.length();
        for (int i = 0; i < count; ++i) {
            // Entries that are not JSON objects are skipped, as are those for which parseUserInfo
            // returns null. The list can therefore be shorter than the array: three entries with
            // one string among them yield two users.
            JSONObject jsonObject = featureList.optJSONObject(i);
            if (jsonObject != null) {
                UserInfo userInfo = parseUserInfo(jsonObject);
                if (userInfo != null) {
                    list.add(userInfo);
                }
            }
        }

        return list;
    }
}
