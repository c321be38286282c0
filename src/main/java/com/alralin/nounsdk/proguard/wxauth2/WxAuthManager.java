/*
 * Tracks one pending auth request sent through IWXAPI and routes its SendAuth response to a single
 * registered callback. setCallback stores the listener, sendAuthRequest marks the manager busy and
 * sends the request, and onAuthResponse marks it idle, reports through AuthReporter and notifies
 * the listener. The callback is cleared after every response and on a failed send, so each request
 * needs a fresh setCallback first.
 */
package com.alralin.nounsdk.proguard.wxauth2;

import android.os.Bundle;
import android.text.TextUtils;

import com.alralin.nounsdk.proguard.auth.AuthError;
import com.alralin.nounsdk.proguard.auth.AuthReporter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.ref.SoftReference;

public class WxAuthManager {

    /**
     * Set false on every send attempt; only onAuthResponse sets it back to true, so a failed send
     * leaves it false.
     */
    public static boolean authIdle = true;
    /**
     * Held softly, so the listener can be collected under memory pressure; the outcome is then
     * dropped without notice.
     */
    private static SoftReference<WxAuthCallback> callback;

    /**
     * Returns what sendReq returns. A null API or an exception returns false and clears the
     * callback.
     */
    public static boolean sendAuthRequest(IWXAPI wxapi, String scope, String state) {
        authIdle = false;
        try {
            if (wxapi == null) {
                callback = null;
                return false;
            }

            SendAuth.Req req = new SendAuth.Req();
            req.scope = scope;
            req.state = state;
            return wxapi.sendReq(req);
        } catch (Exception e) {
            callback = null;
            e.printStackTrace();
        }
        return false;
    }


    public static void setCallback(WxAuthCallback cb) {
        callback = new SoftReference<>(cb);
    }

    public static void onAuthResponse(SendAuth.Resp resp) {
        authIdle = true;
        // A null response is reported with code Integer.MAX_VALUE.
        if (resp == null) {
            notifyError(Integer.MAX_VALUE, "response null");
            return;
        }
        int errno = resp.errCode;
        // Error code 0 counts as success only with a non-empty code; otherwise it is reported as
        // invalid_response.
        if (errno == 0) {
            String authCode = resp.code;
            try {
                if (TextUtils.isEmpty(authCode) == false) {
                    String callbackCode = resp.code;
                    String state = resp.state;
                    String url = resp.url;
                    String openId = resp.openId;
                    Bundle authbundle = new Bundle();
                    authbundle.putString("auth_code", callbackCode);
                    authbundle.putString("state", state);
                    authbundle.putString("url", url);
                    authbundle.putString("openId", openId);

                    // The success is reported with status 1 before the listener runs, and only
                    // when a listener is still reachable.
                    if(callback != null && callback.get() != null){
                        AuthReporter.report("weixin", 1, null, null, false, null);
                        callback.get().onSuccess(authbundle);
                    }
                    callback = null;
                    return;
                }
            } catch (Exception e) {
                // any failure here is reported as an invalid response below
            }
            notifyError(Integer.MAX_VALUE, "invalid_response");
        } else {
            // 回调用户接口，返回错误实体
            notifyError(errno, resp.errStr);
        }
    }

    /**
     * Marks user cancellation on the error, reports it with status 0, and calls the listener if
     * one is reachable. The callback is cleared in every case.
     */
    private static void notifyError(int errno, String msg) {
        if (callback != null && callback.get() != null) {
            AuthError error = new AuthError(errno, msg);
            if (errno == BaseResp.ErrCode.ERR_USER_CANCEL) {
                error.isCancel = true;
            }

            AuthReporter.report("weixin", 0, error.errorCode, error.errorMsg, error.isCancel, null);

            callback.get().onError(error);
        }
        callback = null;
    }


}
