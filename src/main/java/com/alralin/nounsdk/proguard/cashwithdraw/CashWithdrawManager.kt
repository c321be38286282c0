/*
 * Builds a withdrawal request body for one of two payout channels, runs the POST on TaskExecutor
 * and reports the result on the main thread. withdrawWx and withdrawAlipay only assemble a
 * JSONObject and hand it to a private Runnable. That runnable posts to the same take_cash path
 * under the LuckyCatConfigManager host, parses the reply and, on each branch, posts one callback
 * through mainHandler. The WeChat task reads code/message through ResponseUtils, while the Alipay
 * task reads err_no/err_tips. Success needs a zero code and a non-empty take_cash_record_id, and
 * every other path ends in onError.
 */
package com.alralin.nounsdk.proguard.cashwithdraw

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import org.json.JSONObject
import java.io.Serializable

object CashWithdrawManager {
    /**
     * Bound to the main looper, so callbacks reach the UI thread whatever worker thread
     * TaskExecutor used.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    enum class WithdrawChannel : Serializable {
        WX, ALIPAY
    }

    /**
     * Both methods are invoked on the main thread. onSuccess gets the take_cash_record_id from the
     * response, and onError gets the server's code and message, or -1 with a generic unknown-error
     * text.
     */
    interface WithdrawCallback {
        fun onSuccess(withdrawCodeKey: String)
        fun onError(errCode: Int, errMsg: String)
    }

    /**
     * 微信提现
     *
     * @param cashAmount 提现金额
     * @param cashTaskKey 提现检测任务key
     * @param openId     微信提现openId
     * @param accessToken     微信提现access_token
     * @param urlParams  url参数
     * @param reqCallback 提现的回调
     */
    @JvmStatic
    fun withdrawWx(
        cashAmount: Int,
        cashTaskKey: String,
        openId: String,
        accessToken: String,
        urlParams: Map<String, String?>,
        reqCallback: WithdrawCallback
    ) {
        // The WeChat body nests the credentials. For example, cashAmount 100 gives cash_amount
        // 100, task_key, and a weixin_access_info object holding openid and access_token.
        val requestBody = JSONObject()
        // 提现相关请求
        requestBody.put("take_cash_type", 14)
        requestBody.put("cash_amount", cashAmount)
        requestBody.put("task_key", cashTaskKey)
        val wxAccessInfo = JSONObject()
        wxAccessInfo.put("openid", openId)
        wxAccessInfo.put("access_token", accessToken)
        requestBody.put("weixin_access_info", wxAccessInfo)
        // Returns at once. The request, parsing and callback all happen later inside
        // WxWithdrawTask.
        TaskExecutor.execute(WxWithdrawTask(urlParams, requestBody, reqCallback))
    }

    /**
     * 支付宝提现
     *
     * @param cashAmount 提现金额
     * @param cashTaskKey 提现检测任务key
     * @param alipayUserId     支付宝提现user_id
     * @param urlParams  url参数
     * @param callback 提现的回调
     */
    @JvmStatic
    fun withdrawAlipay(
        cashAmount: Int,cashTaskKey:String,
        alipayUserId: String,
        urlParams: Map<String, String?>,
        callback: WithdrawCallback
    ) {
        // The Alipay body is flat, with the user id sent as account_name and no nested credential
        // object.
        val requestBody = JSONObject()
        // 提现相关请求
        requestBody.put("take_cash_type", 3)
        requestBody.put("cash_amount", cashAmount)
        requestBody.put("task_key", cashTaskKey)
        requestBody.put("account_name", alipayUserId)
        TaskExecutor.execute(AliPayWithdrawTask(urlParams, requestBody, callback))
    }

    /**
     * 微信提现执行任务
     */
    private class WxWithdrawTask(
        private val urlParams: Map<String, String?>,
        private val body: JSONObject,
        private val callback: WithdrawCallback
    ) : Runnable {
        override fun run() {
            // urlParams are appended as query parameters to host plus the path, and the JSON body
            // is sent as the POST payload.
            val netResponse = LuckyCatConfigManager.getInstance().requestPostDefault(20 * 1024, UrlUtils.appendParams(
                LuckyCatConfigManager.getInstance().host + "/reward/customer/take_cash/take_cash",
                urlParams
            ), body)
            // A null response and an empty body are treated alike and both fall through to the
            // generic error.
            val content = if (netResponse != null && netResponse.content.isNotEmpty()) netResponse.content else null

            if (content != null) {
                // Unparseable text becomes an empty object, which then fails the key check below
                // and yields -1.
                val json = try { JSONObject(content) } catch (e: Exception) { JSONObject() }
                // Both keys must exist. A reply carrying only one of them counts as malformed.
                if (json.has("code") && json.has("message")) {
                    val errCode = ResponseUtils.getIntErrorCode(json)
                    val errMsg = ResponseUtils.getMessage(json)
                    val data = json.optJSONObject("data")
                    // This is null only when data is absent. optString returns an empty string for
                    // a missing key, and the isNullOrEmpty check below handles both cases.
                    val withdrawCodeKey: String? = data?.optString("take_cash_record_id")
                    if (errCode == 0) {
                        // A zero code without a record id is still reported to the caller as
                        // failure -1.
                        if (!withdrawCodeKey.isNullOrEmpty()) {
                            mainHandler.post(WxSuccessRunnable(withdrawCodeKey, callback))
                        } else {
                            mainHandler.post {
                                callback.onError(-1, "未知错误")
                            }
                        }
                    } else {
                        // The server's own code and message pass through unchanged to onError.
                        mainHandler.post(WxErrorRunnable(errCode, errMsg, callback))
                    }
                } else {
                    mainHandler.post(WxErrorRunnable(-1, "未知错误", callback))
                }
            } else {
                mainHandler.post(WxErrorRunnable(-1, "未知错误", callback))
            }
        }

        /**
         * Runs on the main thread and hands the record id to the caller.
         */
        private class WxSuccessRunnable(private val pRecord: String, private val callback: WithdrawCallback) : Runnable {
            override fun run() {
                callback.onSuccess(pRecord)
            }
        }

        private class WxErrorRunnable(private val errCode: Int, private val errMsg: String, private val callback: WithdrawCallback) : Runnable {
            override fun run() {
                callback.onError(errCode, errMsg)
            }
        }
    }

    /**
     * 支付宝提现执行任务
     */
    private class AliPayWithdrawTask(
        private val urlParams: Map<String, String?>,
        private val body: JSONObject,
        private val callback: WithdrawCallback
    ) : Runnable {
        /**
         * Same request and thread flow as WxWithdrawTask, but the response keys are read directly
         * with optInt/optString instead of ResponseUtils.
         */
        override fun run() {
            val netResponse = LuckyCatConfigManager.getInstance().requestPostDefault(20 * 1024, UrlUtils.appendParams(
                LuckyCatConfigManager.getInstance().host + "/reward/customer/take_cash/take_cash",
                urlParams
            ), body)
            val content = if (netResponse != null && netResponse.content.isNotEmpty()) netResponse.content else null
            if (content != null) {
                val json = try { JSONObject(content) } catch (e: Exception) { JSONObject() }
                if (json.has("err_no") && json.has("err_tips")) {
                    val errCode = json.optInt("err_no")
                    val errMsg = json.optString("err_tips")
                    val data = json.optJSONObject("data")
                    val withdrawCodeKey: String? = data?.optString("take_cash_record_id")
                    if (errCode == 0) {
                        if (!withdrawCodeKey.isNullOrEmpty()) {
                            mainHandler.post(AliPaySuccessRunnable(withdrawCodeKey, callback))
                        } else {
                            // A zero err_no with no record id becomes an error here, and the
                            // server values are kept only for logging.
                            mainHandler.post(AliPayNoRecordRunnable(errCode, errMsg, callback))
                        }
                    } else {
                        mainHandler.post(AliPayErrorRunnable(errCode, errMsg, callback))
                    }
                } else {
                    mainHandler.post(AliPayErrorRunnable(-1, "未知错误", callback))
                }
            } else {
                mainHandler.post(AliPayErrorRunnable(-1, "未知错误", callback))
            }
        }

        private class AliPaySuccessRunnable(private val pRecord: String, private val callback: WithdrawCallback) : Runnable {
            override fun run() {
                callback.onSuccess(pRecord)
                // The log is written only after onSuccess returns.
                Logger.d("AliPay", "withdraw by alipay success.")
            }
        }

        private class AliPayErrorRunnable(private val errCode: Int, private val errMsg: String, private val callback: WithdrawCallback) : Runnable {
            override fun run() {
                callback.onError(errCode, errMsg)
                // Logs the code and message that were passed to onError, which may be -1 and the
                // generic text.
                Logger.d("AliPay", "withdraw by alipay failed, errNo = $errCode, errMsg = $errMsg")
            }
        }

        /**
         * The callback always receives -1 and the generic message, and errCode and errMsg appear
         * only in the log line.
         */
        private class AliPayNoRecordRunnable(private val errCode: Int, private val errMsg: String?, private val callback: WithdrawCallback) : Runnable {
            override fun run() {
                callback.onError(-1, "未知错误")
                Logger.d("AliPay", "withdraw by alipay failed, take_cash_record_id is null, errNo = $errCode, errMsg = $errMsg")
            }
        }
    }

}
