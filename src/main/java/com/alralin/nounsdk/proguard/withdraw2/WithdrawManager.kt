/*
 * Runs a cash withdrawal as a chain of callbacks: withdraw reports and tracks the start,
 * checkLoginAndWithdraw may log the user in first, withdrawByType routes to the Alipay or WeChat
 * path, and each path authorizes through authService before calling repository. Every failure
 * reaching withdraw is reduced to one of three codes: 67001 for a failed authorization or a
 * declined privacy agreement, 67002 for a failed repository call and 67003 for a failed login.
 * withdraw uses 67001 and 67002 to decide whether to retry once with the fallback request. Nothing
 * is stored between calls, and each step passes the request and callback on to the next.
 */
package com.alralin.nounsdk.proguard.withdraw2

import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyHelper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.auth.AuthCallback
import com.alralin.nounsdk.proguard.auth.AuthDataAli
import com.alralin.nounsdk.proguard.auth.AuthDataWx
import com.alralin.nounsdk.proguard.auth.AuthHandler
import com.alralin.nounsdk.proguard.auth.AuthRequest
import com.alralin.nounsdk.proguard.cashservice.CashWithdrawService
import com.alralin.nounsdk.proguard.cashwithdraw.CashWithdrawManager
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

/**
 * Holds only the two collaborators given to it; each withdraw call builds its own chain of
 * anonymous callbacks and keeps no per-request fields.
 */
class WithdrawManager(
    val repository: CashWithdrawService,
    val authService: AuthHandler
) {
    /**
     * The final outcome is tracked under the original request's scene and type, with code 0 for
     * success or the final error code, and is then forwarded to callback.
     */
    fun withdraw(request: RewardRequest, fallback: RewardRequest?, callback: RewardRequestCallback) {
        Logger.d(TAG, "withdraw start")
        LuckyCatConfigManager.getInstance().report("start_withdraw")
        WithdrawTracker.trackStart(request.scene)
        checkLoginAndWithdraw(request, object : RewardRequestCallback {
            override fun onSuccess(resp: RewardResponse) {
                Logger.d(TAG, "withdraw first request success $resp")
                WithdrawTracker.trackResult(request.scene, request.type, 0)
                callback.onSuccess(resp)
            }

            override fun onError(errCode: Int, msg: String) {
                Logger.d(TAG, "withdraw first request fail code: $errCode msg: $msg")
                // Retries only if a fallback was passed and the first code is 67001 or 67002. For
                // example, a login failure (67003) goes straight to the run branch unchanged. The
                // fallback goes through the login check again, and its own failure is final, with
                // no second retry.
                fallback?.takeIf { errCode == 67001 || errCode == 67002 }?.let {
                    // 授权错误/提现API错误, 走兜底请求
                    Logger.d(TAG, "withdraw fallback request start")
                    checkLoginAndWithdraw(it, object : RewardRequestCallback {
                        override fun onSuccess(resp: RewardResponse) {
                            Logger.d(TAG, "withdraw fallback request success $resp")
                            // Tracking still uses the first request's scene and type even though
                            // this response came from the fallback.
                            WithdrawTracker.trackResult(request.scene, request.type, 0)
                            callback.onSuccess(resp)
                        }

                        override fun onError(code: Int, errMsg: String) {
                            Logger.d(TAG, "withdraw fallback request fail code: $code msg: $errMsg")
                            WithdrawTracker.trackResult(request.scene, request.type, code)
                            callback.onError(code, errMsg)
                        }
                    })
                } ?: run {
                    Logger.d(TAG, "withdraw no fallback request, return")
                    WithdrawTracker.trackResult(request.scene, request.type, errCode)
                    callback.onError(errCode, msg)
                }
            }
        })
    }

    /**
     * Logs in first only when the ExperimentConfig flag is true and the user is not logged in. In
     * every other case it goes straight to withdrawByType.
     */
    private fun checkLoginAndWithdraw(
        request: RewardRequest,
        callback: RewardRequestCallback,
    ) {
        val withdrawWithoutSignIn = ExperimentConfig.isEnableWithdrawPostLogin
        val loginStatus = LuckyCatConfigManager.getInstance().isLoggedIn()
        Logger.d(
            TAG,
            "goWithdraw, withdrawWithoutSignIn = $withdrawWithoutSignIn, isSignIn = $loginStatus"
        )
        if (withdrawWithoutSignIn && !loginStatus) {
            //没登录先 登录
            Logger.d(TAG, "not sign in, sign in first.")
            LuckyCatConfigManager.getInstance().login(
                request.context, "", "",
                object : ILoginCallback {
                    override fun loginSuccess() {
                        Logger.d(TAG, "login success")
                        withdrawByType(request, callback)
                    }

                    // The login's own errCode and errMsg are dropped in favour of 67003. withdraw
                    // does not retry on that code, so a login failure never triggers the fallback.
                    override fun loginFailed(errCode: Int, errMsg: String?) {
                        Logger.d(TAG, "login fail")
                        callback.onError(
                            67003,
                            "login fail"
                        )
                    }
                })
        } else {
            withdrawByType(request, callback)
        }
    }

    /**
     * Dispatches on request.type; only ALIPAY and WX have branches here.
     */
    private fun withdrawByType(request: RewardRequest, callback: RewardRequestCallback) {
        when (request.type) {
            WithdrawType.ALIPAY -> {
                withdrawByAlipay(request, callback)
            }

            WithdrawType.WX -> {
                withdrawByWechat(request, callback)
            }
        }
    }

    /**
     * Passes the id and access token from the WeChat authorization to repository.withdrawWx,
     * together with the amount, orderId and extras from the request.
     */
    private fun withdrawByWechat(request: RewardRequest, callback: RewardRequestCallback) {
        Logger.d(TAG, "goto wechat $request")
        // 先确认隐私协议, 同意后再走微信授权
        PrivacyHelper.requestPrivacyAgreement(request.context, object : PrivacyDialogActivity.AgreementCallback {
            override fun onAgree() {
                Logger.d(TAG, "agree")
                authService.authorize(
                    AuthRequest(request.context, request.scene),
                    object : AuthCallback<AuthDataWx> {
                        override fun onSuccess(data: AuthDataWx) {
                            Logger.d(
                                TAG,
                                "wx auth success $data"
                            )
                            // The repository's own error code and message are only logged. Callers
                            // always see 67002, so withdraw can apply its fallback rule.
                            repository.withdrawWx(
                                request.amount,
                                request.orderId,
                                data.id,
                                data.accessToken,
                                request.extras,
                                object : CashWithdrawManager.WithdrawCallback {
                                    // The response combines the repository's recordId with the
                                    // type, amount and orderId copied from the request.
                                    override fun onSuccess(recordId: String) {
                                        Logger.d(TAG, "wx withdraw success $recordId")
                                        callback.onSuccess(
                                            RewardResponse(
                                                recordId,
                                                request.type,
                                                request.amount,
                                                request.orderId
                                            )
                                        )
                                    }

                                    override fun onError(errCode: Int, errMsg: String) {
                                        Logger.d(
                                            TAG,
                                            "wx withdraw fail code: $errCode, msg: $errMsg"
                                        )
                                        callback.onError(
                                            67002,
                                            "withdraw api fail"
                                        )
                                    }
                                }
                            )
                        }

                        override fun onError(errCode: Int, msg: String) {
                            Logger.d(TAG, "wx auth fail code: $errCode msg: $msg")
                            callback.onError(
                                67001,
                                "withdraw auth fail"
                            )
                        }
                    })
            }
            // Declining the agreement reports the same 67001 as an authorization failure, so it
            // also makes the fallback eligible.
            override fun onDisagree() {
                Logger.d(TAG, "disagree")
                callback.onError(67001, "withdraw auth fail")
            }
        })
    }

    /**
     * Unlike the WeChat path, there is no privacy step. The userId from the Alipay authorization
     * is sent to repository.withdrawAlipay, and errors map the same way: authorization failure
     * becomes 67001 and repository failure becomes 67002.
     */
    private fun withdrawByAlipay(
        request: RewardRequest,
        callback: RewardRequestCallback
    ) {
        Logger.d(TAG, "goto alipay $request")
        authService.authorize(AuthRequest(request.context, request.scene),
            object : AuthCallback<AuthDataAli> {
                override fun onSuccess(data: AuthDataAli) {
                    Logger.d(TAG, "request ali auth success $data")
                    repository.withdrawAlipay(
                        request.amount,
                        request.orderId,
                        data.userId,
                        request.extras,
                        object : CashWithdrawManager.WithdrawCallback {
                            override fun onSuccess(recordId: String) {
                                Logger.d(
                                    TAG,
                                    "goWithdrawByAlipay withdrawCallback onSuccess $recordId"
                                )
                                callback.onSuccess(RewardResponse(recordId, request.type, request.amount, request.orderId))
                            }

                            override fun onError(errCode: Int, errMsg: String) {
                                Logger.d(
                                    TAG,
                                    "goWithdrawByAlipay withdrawCallback onFail $errCode, $errMsg"
                                )
                                callback.onError(67002, "withdraw api fail")
                            }
                        })
                }

                override fun onError(errCode: Int, msg: String) {
                    Logger.d(TAG, "request ali auth fail $errCode $msg")
                    callback.onError(67001, "withdraw auth fail")
                }
            })
    }


    companion object {
        /**
         * Log tag shared by every message in this class.
         */
        private const val TAG = "Withdraw"
    }
}
