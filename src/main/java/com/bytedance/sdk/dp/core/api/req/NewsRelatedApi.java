/*
 * Fetches items related to one news item. load puts the item's type and id into the newsRelated
 * URL template, posts a signed form carrying device and client details, and parses the reply with
 * FeedApi.parse into a FeedRsp. buildParams supplies the signed authentication fields plus the
 * device description. load then adds device_id, a JSON format flag and a fixed page size of ten.
 * Ok replies go to onApiSuccess and non-ok codes go to onApiFailure with the response. Transport
 * errors and parse exceptions go to onApiFailure without a response.
 */
package com.bytedance.sdk.dp.core.api.req;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.FeedRsp;
import com.bytedance.sdk.dp.core.log.PartnerHelper;
import com.bytedance.sdk.dp.core.vod.player.PlayerFactory;
import com.bytedance.sdk.dp.net.NetClient;
import com.bytedance.sdk.dp.net.RequestLogUtil;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.cb.NetCallback;
import com.bytedance.sdk.dp.net.req.NetBuilder;
import com.bytedance.sdk.dp.net.req.NetResponse;
import com.bytedance.sdk.dp.net.token.TokenHelper;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.TimeDiff;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.UIUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class NewsRelatedApi {

    /**
     * 相关内容接口
     *
     * @param category 频道
     * @param gidType  相关类型
     * @param gid      频道item的id
     * @param rootGid  大于0时作为root_gid传递
     * @param callback 回调
     */
    public static void load(String category, long gidType, long gid, long rootGid, final IApiCallback<FeedRsp> callback) {
        // The template's first two format specifiers receive gidType and then gid. If the template
        // asks for an argument that cannot take a long, String.format throws here, before any
        // request is made.
        String url = String.format(ApiUrl.newsRelated(), gidType, gid);
        NetClient.post().url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(buildParams(category, rootGid))
                .addParam("device_id", DeviceUtils.getDid())
                .addParam("format", "json")
                .addParam("count", "10")
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetError(NetBuilder builder, int code, String msg, Throwable e) {
                        if (callback != null) {
                            callback.onApiFailure(code, msg, null);
                        }
                    }

                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse<String> response) {
                        try {
                            // Parse time is logged under "FeedRsp". The log call is inside the
                            // try, so a failure there is also reported as PARSE_ERROR.
                            long start = SystemClock.elapsedRealtime();
                            JSONObject data = JSON.build(response.data);
                            final FeedRsp rsp = FeedApi.parse(data);
                            RequestLogUtil.sendRequestBeanParseLog("FeedRsp", SystemClock.elapsedRealtime() - start);
                            if (rsp.isOk()) {
                                if (callback != null) {
                                    callback.onApiSuccess(rsp);
                                }
                            } else {
                                int code = rsp.getCode();
                                String msg = rsp.getMsg();
                                // An empty server message falls back to ErrCode's text for the
                                // returned code.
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
     * Returns the signed authentication fields plus a description of the device and client. The
     * category is used both for the partner lookup and as the "category" field.
     */
    private static Map<String, String> buildParams(String category, long rootGid) {
        Map<String, String> params = new HashMap<>();
        String did = DeviceUtils.getDid();

        String nonce = Encrypt.nonce();
        // nonce, timestamp and signature must come from the same call, because the signature
        // covers this nonce and this timestamp. The timestamp is server time divided by 1000, so
        // 1234567 becomes "1234".
        String timestamp = String.valueOf(TimeDiff.getInstance().getServerTime() / 1000);
        String signature = Encrypt.sign(nonce, DevInfo.sSecureKey, timestamp);
        String token = TokenHelper.getInstance().getToken();
        params.put("sdk_version", "4.9.0.1");
        params.put("vod_version", PlayerFactory.getVersion());
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("partner", PartnerHelper.getPartner(category));
        params.put("access_token", token);

        // These fields describe the device: model, API level, network type, device id as uuid,
        // Android id, IMSI, guessed device type, OS version, brand and app version name.
        params.put("dt", DeviceUtils.getModel());
        // Appending "" turns the API level int into its decimal string, so 29 is sent as "29".
        params.put("os_api", Build.VERSION.SDK_INT + "");
        params.put("ac", NetworkUtils.getNetworkTypeString(InnerManager.getContext()));
        params.put("uuid", did);
        params.put("openudid", DeviceUtils.getAndroidId());
        params.put("imsi", DeviceUtils.getImsi());
        params.put("type", DeviceUtils.guessDeviceType(InnerManager.getContext()) + "");
        params.put("os", "Android");
        params.put("os_version", DeviceUtils.getSystemVersion());
        params.put("device_brand", DeviceUtils.getDeviceBrand());
        params.put("clientVersion", ToolUtils.getVersionName());
        // Screen size is sent as width*height. For example, a 1080 by 2340 screen gives
        // "1080*2340".
        params.put("resolution", String.format(Locale.getDefault(), "%d*%d",
                UIUtil.getScreenWidth(InnerManager.getContext()),
                UIUtil.getScreenHeight(InnerManager.getContext())));
        params.put("category", category);
        // root_gid is sent only for positive values, so passing 0 leaves the field out.
        if (rootGid > 0) {
            params.put("root_gid", String.valueOf(rootGid));
        }
        params.put("siteid", DynamicManager.getInstance().getInitSiteId());
        return params;
    }

}
