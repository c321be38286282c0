/*
 * Submits a content report as a signed, form-encoded POST and delivers the result to an
 * IApiCallback. commitReport passes the caller's fields to buildCommitParams. That method adds
 * signing fields (nonce, a timestamp from server time, and a signature over both with the secure
 * key), the access token, device data and several fixed or empty values. The body is read by
 * parse, which maps "ret", "msg" and "req_id" onto a ReportRsp. Network errors, non-ok responses
 * and thrown exceptions each end in onApiFailure, with ErrCode text filling in an empty server
 * message.
 */
package com.bytedance.sdk.dp.core.api.req;

import android.text.TextUtils;

import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.ReportRsp;
import com.bytedance.sdk.dp.core.log.PartnerHelper;
import com.bytedance.sdk.dp.net.NetClient;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.cb.NetCallback;
import com.bytedance.sdk.dp.net.req.NetBuilder;
import com.bytedance.sdk.dp.net.req.NetResponse;
import com.bytedance.sdk.dp.net.token.TokenHelper;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.TimeDiff;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportApi {

    /**
     * This value is sent as "content_type" only for the source "2208".
     */
    private static final String CONTENT_TYPE_MINI_VIDEO = "608";

    /**
     * The source must not be null. buildCommitParams calls equals on it while the request is still
     * being built, so the exception would reach the caller directly instead of the callback. The
     * other strings go into the form unchanged.
     */
    public static void commitReport(String category, int reportType, long groupId, String authorId, String reason,
                                    String evidenceUrls, String name, String phone, String email, String source,
                                    IApiCallback<ReportRsp> callback) {

        NetClient.post()
                .url(ApiUrl.commitReport())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", Encrypt.salt())
                .params(buildCommitParams(category, reportType, groupId, authorId, reason,
                        evidenceUrls, name, phone, email, source))
                .go(new NetCallback<String>() {
                    @Override
                    public void onNetError(NetBuilder netBuilder, int code, String msg, Throwable err) {
                        if (callback != null) {
                            // Network failures carry no response object.
                            callback.onApiFailure(code, msg, null);
                        }
                    }

                    @Override
                    public void onNetSuccess(NetBuilder netBuilder, NetResponse<String> netResponse) {
                        try {
                            // The status code comes from the "ret" key (see parse), and rsp.isOk
                            // judges that code. Exceptions from parsing or from the callbacks go
                            // to the catch below.
                            ReportRsp rsp = parse(JSON.build(netResponse.data));
                            if (rsp.isOk()) {
                                if (callback != null) {
                                    callback.onApiSuccess(rsp);
                                }
                            } else {
                                int code = rsp.getCode();
                                String msg = rsp.getMsg();
                                // An empty server message is replaced by ErrCode's text for the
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

    private static Map<String, String> buildCommitParams(String category, int reportType, long groupId, String authorId,
                                                         String reason,
                                                         String evidenceUrls, String name, String phone, String email,
                                                         String source) {
        Map<String, String> params = new HashMap<>();

        String nonce = Encrypt.nonce();
        long timestamp = TimeDiff.getInstance().getServerTime() / 1000;
        String stamp = String.valueOf(timestamp);
        // The signature covers the nonce, the secure key and the stamp. The same nonce and stamp
        // strings are put into the form below, so they must come from these locals.
        String sign = Encrypt.sign(nonce, DevInfo.sSecureKey, stamp);
        String token = TokenHelper.getInstance().getToken();

        params.put("source", source);
        params.put("report_type", String.valueOf(reportType));
        params.put("group_id", String.valueOf(groupId));
        params.put("author_id", authorId);
        // Several keys are sent as empty strings rather than left out, so they are always present
        // in the form.
        params.put("report_form", "");
        params.put("reason", reason);
        params.put("evidence_urls", evidenceUrls);
        params.put("name", name);
        params.put("phone", phone);
        params.put("mail", email);
        params.put("app_name", "");
        params.put("ouid", "");
        params.put("partner", PartnerHelper.getPartner(category));
        params.put("user_id", "");
        params.put("access_token", token);
        // platform_id is always "1". os_version and install_id come from DeviceUtils when the
        // request is built.
        params.put("platform_id", "1");
        String version = DeviceUtils.getSystemVersion();
        params.put("os_version", version);
        params.put("channel", "");
        params.put("install_id", DeviceUtils.getInstallId());
        params.put("timestamp", stamp);
        params.put("signature", sign);
        params.put("nonce", nonce);
        params.put("category", category);
        // Source "2208" adds content_type=608. Any other source leaves the key out entirely.
        if (source.equals("2208")) {
            params.put("content_type", CONTENT_TYPE_MINI_VIDEO);
        }
        params.put("siteid", DynamicManager.getInstance().getInitSiteId());
        return params;
    }

    /**
     * The report response uses "ret" rather than "code" for its status. It also reads "req_id" so
     * the request can be identified afterwards.
     */
    private static ReportRsp parse(JSONObject json) {
        ReportRsp rsp = new ReportRsp();
        rsp.setCode(JSON.getInt(json, "ret"));
        rsp.setMsg(JSON.getString(json, "msg"));
        rsp.setRequestId(JSON.getString(json, "req_id"));
        return rsp;
    }

}
