/*
 * Runs in-app Alipay authorization against a server as a chain of callbacks, and separately asks
 * the server whether an account is already bound. authorizeAlipay fetches an auth_info string with
 * RequestSignTask, hands it through SignResultHandler to AlipayAuth.authorize, then posts the
 * returned user id and auth code with RequestUserInfoTask and stores the bound account in
 * AliPayInfoStore. Every network step is a Runnable given to TaskExecutor, and each outcome is
 * delivered by posting to mainHandler, so callers receive results on the main looper. Failures
 * carry a code that marks the stage: -1 from the sign request, -100 from the account query and
 * -200 from the bind request, while Alipay SDK codes pass through unchanged.
 */
package com.alralin.nounsdk.proguard.alipay

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.alipay2.AlipayAuthBean
import com.alralin.nounsdk.proguard.alipay2.AuthSession
import com.alralin.nounsdk.proguard.calendar.ResultCallback
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import org.json.JSONObject

/**
 * APP内授权管理
 */
object AlipayAuthManager {

    /**
     * Shared by every task below; posting through it moves each result callback onto the main
     * thread, wherever the task itself ran.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Supplies both the host prefix for every endpoint URL and the GET/POST helpers that the tasks
     * call.
     */
    private val configManager = LuckyCatConfigManager.getInstance()


    /**
     * Probes for the Alipay SDK by loading its AuthTask class reflectively, without creating
     * anything.
     */
    @JvmStatic
    fun isAlipaySdkAvailable(): Boolean {
        return try {
            Class.forName("com.alipay.sdk.app.AuthTask")
            true
        } catch (t: Throwable) {
            // Catching Throwable rather than Exception also turns linkage errors into false
            // instead of letting them propagate.
            false
        }
    }

    /**
     * 查询服务端支付宝授权信息
     */
    @JvmStatic
    fun requestServerAuthInfo(serverAuthInfoCallback: ResultCallback<AuthSession>) {

        // The URL is rebuilt from configManager.host on every call.
        var queryUrl = configManager.host + "/luckycat/open/v1/take_cash/alipay_query_account"
        Logger.d(
            "AliPay", "requestServerAuthInfo url = " + queryUrl
        )

        // Returns at once; the callback fires later with either an AuthSession and 0, or null and
        // -100.
        TaskExecutor.execute(QueryAuthInfoTask(url = queryUrl, serverAuthInfoCallback))
    }


    /**
     * Public entry for the full bind flow; the callback receives the bound AuthSession with 0, or
     * null with the code of the first stage that failed.
     */
    fun authorizeAlipay(callback: ResultCallback<AuthSession>) {
        // SignResultHandler wraps the caller's callback, so the sign string is consumed internally
        // and only the final AuthSession reaches the caller.
        requestSign(SignResultHandler(callback))
    }

    /**
     * 获取授权 Sign
     * 准备 sign 数据
     */

    private fun requestSign(callback: ResultCallback<String>) {
        var signUrl = configManager.host + "/luckycat/open/v1/take_cash/alipay_oauth_info"
        Logger.d(
            "AliPay", "request sign url = " + signUrl
        )
        // RequestSignTask reports a non-empty auth_info with 0, or null with -1.
        TaskExecutor.execute(RequestSignTask(url = signUrl, callback = callback))
    }

    /**
     * 绑定支付宝账户
     */
    private fun requestUserInfo(
        alipayAuthBean: AlipayAuthBean,
        callback: ResultCallback<AuthSession>
    ) {

        var userInfoUrl =
            configManager.host + "/luckycat/open/v1/take_cash/bind_alipay_oauth_account"
        Logger.d(
            "AliPay", "requestUserInfo url = " + userInfoUrl
        )

        // Reached only from SignResultHandler after Alipay authorization succeeds; the POST body
        // carries the SDK's userId and authCode.
        TaskExecutor.execute(RequestUserInfoTask(url = userInfoUrl, alipayAuthBean, callback))
    }

    /**
     * Bridges the three stages: each nested callback checks its errCode first, forwards any
     * failure to the outer callback and returns, so a failing stage ends the chain with a single
     * call.
     */
    private class SignResultHandler(private var callback: ResultCallback<AuthSession>) :
        ResultCallback<String> {
        override fun onResult(sign: String?, errCode: Int, errMsg: String?) {
            Logger.d(
                "AliPay",
                ":request alipay auth, request sign, value = " + sign + ", errCode = " + errCode + ", errMsg =" + errMsg
            )
            // A non-zero code from RequestSignTask, which is always -1, stops the flow before the
            // Alipay SDK is invoked.
            if (errCode != 0) {
                callback.onResult(null, errCode, errMsg)
                Logger.d(
                    "AliPay",
                    ": requestSign failed, errCode = " + errCode + ", errMsg = " + errMsg
                )
                return
            }
            // The sign string goes to AlipayAuth.authorize, whose callback supplies the Alipay
            // user id and auth code that the bind request needs.
            AlipayAuth.authorize(sign, object : ResultCallback<AlipayAuthBean> {
                override fun onResult(
                    authBean: AlipayAuthBean?, errCode: Int, errMsg: String?
                ) {
                    Logger.d(
                        "AliPay",
                        ":requestAlipayAuth, errCode = " + errCode + ", errMsg = " + errMsg
                    )
                    // The Alipay result code is forwarded as it is, so callers can see
                    // SDK-specific codes here instead of -1 or -200.
                    if (errCode != 0) {
                        callback.onResult(null, errCode, errMsg)
                        Logger.d(
                            "AliPay",
                            ": alipay auth failed, errCode = " + errCode + ", errMsg = " + errMsg
                        )
                        return
                    }
                    Logger.d(
                        "AliPay", ": alipay authSuccess, AlipayAuthBean = " + authBean
                    )
                    //发起服务端认证
                    requestUserInfo(
                        authBean!!,
                        object : ResultCallback<AuthSession> {
                            override fun onResult(
                                authSession: AuthSession?, errCode: Int, errMsg: String?
                            ) {
                                // Any -200 from RequestUserInfoTask ends the flow here.
                                if (errCode != 0) {
                                    callback.onResult(null, errCode, errMsg)
                                    Logger.d("AliPay", ": requestUserInfo failed.")
                                } else {
                                    // The caller is notified before the account is saved, so a
                                    // callback that reads AliPayInfoStore synchronously does not
                                    // see the new values yet.
                                    callback.onResult(authSession, errCode, errMsg)
                                    // Persists the four AuthSession fields through the context
                                    // obtained from InnerManager.
                                    val aliPayInfoStoreImpl =
                                        AliPayInfoStore.getInstance(InnerManager.getContext())
                                    aliPayInfoStoreImpl.saveAliPayInfo(
                                        authSession!!.userId,
                                        authSession!!.authCode,
                                        authSession!!.mobile,
                                        authSession!!.nickName
                                    )

                                    Logger.d(
                                        "AliPay",
                                        ": requestUserInfo success, userId = " + authSession.userId
                                    )
                                }
                            }
                        }
                    )
                }
            })
        }
    }

    /**
     * Queries the server with a GET for an existing binding; every outcome, including exceptions,
     * is posted to mainHandler, so the callback always runs through the main looper.
     */
    private class QueryAuthInfoTask(
        private val url: String, private val callback: ResultCallback<AuthSession>
    ) : Runnable {
        override fun run() {
            try {
                val netResponse = configManager.requestGetDefault(20480, url)
                val jsonObjectResponse =
                    if (netResponse.content.isNotEmpty()) {
                        // A reply counts only if it is non-empty and has both err_no and err_tips;
                        // otherwise it falls to QueryAuthInfoResponseError. A body that is not
                        // JSON throws here and is reported through QueryAuthInfoException instead.
                        JSONObject(netResponse.content).takeIf { it.has("err_no") && it.has("err_tips") }
                    } else {
                        null
                    }
                if (jsonObjectResponse != null) {
                    val errCode = jsonObjectResponse.optInt("err_no")
                    val errMsg = jsonObjectResponse.optString("err_tips")
                    // err_no 0 is not enough for success: the data object must exist and
                    // account_id_mask must be non-empty.
                    if (errCode == 0) {
                        val jsonObjectData = jsonObjectResponse.optJSONObject("data")
                        if (jsonObjectData != null) {
                            val accountIdMask = jsonObjectData.optString("account_id_mask")
                            val nickName = jsonObjectData.optString("nick_name")
                            val timestamp = jsonObjectData.optString("expire_date")
                            // optString returns an empty string for an absent key, so a missing or
                            // empty account_id_mask both mean no bound account, reported as -100
                            // with a null message.
                            val authSession = if (accountIdMask.isNotEmpty()) {
                                AuthSession(
                                    userId = accountIdMask
                                ).apply {
                                    this.nickName = timestamp // timestamp
                                    this.authCode = nickName //nickname
                                }
                            } else null
                            // The same string is the errMsg of the success callback, so callers
                            // get a non-null message even with code 0.
                            val logMsg =
                                ("accountIdMask = " + accountIdMask + ", nickName = " + nickName + ", timestamp = " + timestamp)
                            Logger.d("AliPay", logMsg)

                            if (authSession == null) {
                                mainHandler.post(object : Runnable {
                                    override fun run() {
                                        callback.onResult(
                                            null,
                                            -100,
                                            null
                                        )
                                    }
                                })
                            } else {
                                // The named Runnables keep a reference to the task so they can
                                // reach its private callback.
                                mainHandler.post(QueryAuthInfoSuccess(authSession, logMsg, this))
                            }
                        } else {
                            mainHandler.post(object : Runnable {
                                override fun run() {
                                    callback.onResult(
                                        null, -100,
                                        "query server alipay auth info, response data is null"
                                    )
                                }
                            })
                            Logger.d(
                                "AliPay",
                                "query server alipay auth info failed, json object =  " + jsonObjectResponse
                            )
                        }
                    } else {
                        // The server's err_no and err_tips are folded into the message, while the
                        // code passed on becomes -100.
                        mainHandler.post(QueryAuthInfoError(errCode, errMsg, this))
                        Logger.d(
                            "AliPay",
                            "query server alipay auth info failed, errCode  = " + errCode + ", errMsg = " + errMsg + " "
                        )
                    }
                } else {
                    mainHandler.post(QueryAuthInfoResponseError(netResponse, this))
                    Logger.e(
                        "AliPay",
                        "query server alipay auth info failed, response content is " + netResponse.content
                    )
                }
            } catch (e: Exception) {
                mainHandler.post(QueryAuthInfoException(e, this))
                Logger.e(
                    "AliPay",
                    "query server alipay auth info failed, throw exception, msg = " + e.message
                )
            }
        }

        /**
         * Delivers the parsed session with 0; on the only path that posts this runnable,
         * authSession is non-null.
         */
        private class QueryAuthInfoSuccess(
            private val authSession: AuthSession?, private val logMsg: String,
            private val task: QueryAuthInfoTask
        ) : Runnable {
            override fun run() {
                task.callback.onResult(authSession, 0, logMsg)
            }
        }

        private class QueryAuthInfoError(
            private val errCode: Int, private val errMsg: String,
            private val task: QueryAuthInfoTask
        ) : Runnable {
            override fun run() {
                task.callback.onResult(
                    null, -100,
                    "query server alipay auth info failed, errCode  = " + errCode + ", errMsg = " + errMsg
                )
            }
        }

        /**
         * The raw body goes into the message, so an empty reply, or one lacking err_no or
         * err_tips, is visible to the caller.
         */
        private class QueryAuthInfoResponseError(
            private val netResponse: NetResponse,
            private val task: QueryAuthInfoTask
        ) : Runnable {
            override fun run() {
                task.callback.onResult(
                    null, -100,
                    "content = " + netResponse.content
                )
            }
        }

        private class QueryAuthInfoException(
            private val e: Exception,
            private val task: QueryAuthInfoTask
        ) : Runnable {
            override fun run() {
                task.callback.onResult(null, -100, e.message)
            }
        }
    }

    /**
     * Fetches auth_info for the Alipay SDK with a GET; the reply checks match QueryAuthInfoTask,
     * but every failure uses -1.
     */
    private class RequestSignTask(
        private val url: String, private val callback: ResultCallback<String>
    ) : Runnable {
        override fun run() {
            try {
                val netResponse = configManager.requestGetDefault(20480, url)
                val jsonObjectResponse =
                    if (netResponse.content.isNotEmpty()) {
                        JSONObject(netResponse.content).takeIf { it.has("err_no") && it.has("err_tips") }
                    } else {
                        null
                    }
                if (jsonObjectResponse != null) {
                    val errCode = jsonObjectResponse.optInt("err_no")
                    val errMsg = jsonObjectResponse.optString("err_tips")
                    if (errCode == 0) {
                        val jsonObjectData = jsonObjectResponse.optJSONObject("data")
                        val authInfo = jsonObjectData?.optString("auth_info")
                        // When data is missing, authInfo is null and sign becomes false, so a
                        // missing data object and an empty auth_info both go to RequestSignEmpty.
                        val sign = authInfo?.isNotEmpty() ?: false
                        if (sign) {
                            mainHandler.post(RequestSignSuccess(authInfo, this))
                        } else {
                            mainHandler.post(RequestSignEmpty(authInfo, this))
                        }
                    } else {
                        mainHandler.post(RequestSignError(errCode, errMsg, this))
                    }
                    // Logged after posting, on both the success and the error-code branches.
                    Logger.d(
                        "AliPay",
                        "alipay auth, request sign, response content is " + jsonObjectResponse
                    )
                } else {
                    mainHandler.post(RequestSignResponseError(netResponse, this))
                    Logger.e(
                        "AliPay",
                        "alipay auth, request sign from server failed, response content is " + netResponse.content
                    )
                }
            } catch (e: Exception) {
                mainHandler.post(RequestSignException(e, this))
                Logger.i("AliPay", "alipay requestSign: error: " + e.message)
            }
        }

        private class RequestSignSuccess(
            private val sign: String?,
            private val task: RequestSignTask
        ) : Runnable {
            override fun run() {
                // Non-null here, because RequestSignSuccess is posted only when authInfo is
                // non-empty.
                task.callback.onResult(sign!!, 0, null)
            }
        }

        private class RequestSignEmpty(
            private val sign: String?,
            private val task: RequestSignTask
        ) : Runnable {
            override fun run() {
                // sign may be null, in which case the message reads "sign = null".
                task.callback.onResult(null, -1, "sign = " + sign)
            }
        }

        private class RequestSignError(
            private val errCode: Int,
            private val errMsg: String,
            private val task: RequestSignTask
        ) : Runnable {
            override fun run() {
                task.callback.onResult(
                    null,
                    -1,
                    "errCode = " + errCode + ", errMsg = " + errMsg
                )
            }
        }

        private class RequestSignResponseError(
            private val netResponse: NetResponse,
            private val task: RequestSignTask
        ) : Runnable {
            override fun run() {
                task.callback.onResult(
                    null,
                    -1,
                    "content = " + netResponse.content
                )
            }
        }

        private class RequestSignException(
            private val e: Exception,
            private val task: RequestSignTask
        ) : Runnable {
            override fun run() {
                task.callback.onResult(
                    null, -1,
                    "request sign error, throw exception, msg = " + e.message
                )
            }
        }

    }

    /**
     * POSTs the Alipay user id and auth code to bind the account; every failure is reported as
     * -200.
     */
    private class RequestUserInfoTask(
        private val url: String,
        private val alipayAuthBean: AlipayAuthBean, private val callback: ResultCallback<AuthSession>
    ) :
        Runnable {
        override fun run() {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("alipay_UID", alipayAuthBean.userId)
                jsonObject.put("auth_code", alipayAuthBean.authCode)

                val netResponse = configManager.requestPostDefault(20480, url, jsonObject)
                var jsonObjectResponse: JSONObject? = null
                if (netResponse.content.isNotEmpty()) {
                    // The same acceptance test as the GET tasks: the reply needs a non-empty body
                    // with both err_no and err_tips.
                    jsonObjectResponse = JSONObject(netResponse.content).takeIf { it.has("err_no") && it.has("err_tips") }
                }
                if (jsonObjectResponse != null) {
                    val errCode = jsonObjectResponse.optInt("err_no")
                    val errMsg = jsonObjectResponse.optString("err_tips")
                    Logger.d("AliPay", "alipay requestUserInfo: errCode = $errCode")
                    if (errCode == 0) { //成功
                        val jsonObjectData = jsonObjectResponse.optJSONObject("data")
                        // These stay null when data is missing, which sends the flow to the -200
                        // branch below.
                        var userId: String? = null
                        var nickName: String? = null
                        var timestamp: String? = null
                        if (jsonObjectData != null) {
                            userId = jsonObjectData.optString("account_id_mask")
                            nickName = jsonObjectData.optString("nick_name")
                            timestamp = jsonObjectData.optString("expire_date")
                        }
                        Logger.d(
                            "AliPay",
                            "alipay requestUserInfo: " + "data = " + jsonObjectData + ", userId = " + userId + ", nickName = " + nickName +
                                    ", timestamp = " + timestamp + ""
                        )
                        // isNullOrEmpty treats both a missing data object and an empty
                        // account_id_mask as failure.
                        if (!userId.isNullOrEmpty()) {
                            mainHandler.post(RequestUserInfoSuccess(userId, nickName, timestamp, this))
                            Logger.d("AliPay", "alipay requestUserInfo, callback success.")
                        } else {
                            mainHandler.post(object : Runnable {
                                override fun run() {
                                    callback.onResult(
                                        null,
                                        -200,
                                        null
                                    )
                                }
                            })
                            Logger.d("AliPay", "alipay requestUserInfo, callback failed.")
                        }
                    } else {
                        mainHandler.post(object : Runnable {
                            override fun run() {
                                callback.onResult(
                                    null, -200,
                                    "errCode = " + errCode + ", errMsg = " + errMsg
                                )
                            }
                        })
                    }
                } else {
                    mainHandler.post(object : Runnable {
                        override fun run() {
                            callback.onResult(
                                null, -200,
                                "get user info failed."
                            )
                        }
                    })
                }
                // Runs after every path that does not throw, so the raw body is logged on success
                // and on failure alike.
                Logger.d("AliPay", "alipay requestUserInfo, content = " + netResponse.content)
            } catch (e: Exception) {
                // Exception details go only to the log; the callback gets a fixed message.
                mainHandler.post(object : Runnable {
                    override fun run() {
                        callback.onResult(
                            null,
                            -200,
                            "get user info failed, occurred error"
                        )
                    }
                })
                Logger.d("AliPay", "alipay requestUserInfo, exception = " + e.message)
            }
        }

        private class RequestUserInfoSuccess(
            private val userId: String?, private val nickName: String?, private val timestamp: String?,
            private val task: RequestUserInfoTask
        ) : Runnable {

            override fun run() {
                // The !! holds because this runnable is posted only after the isNullOrEmpty check
                // on userId.
                val authSession = AuthSession(
                    userId = userId!!,
                ).apply {
                    // The label is needed because, inside apply, the bare name nickName would
                    // resolve to the AuthSession's own property instead of this runnable's field.
                    this.authCode = this@RequestUserInfoSuccess.nickName
                    this.nickName = timestamp
                }
                task.callback.onResult(
                    authSession, 0, null
                )
            }
        }
    }
}
