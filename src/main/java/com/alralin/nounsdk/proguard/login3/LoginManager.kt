/*
 * Runs two server login flows. authorizedLogin posts a WEI_XIN request on the calling thread,
 * saves tokens and session on success, and delivers the outcome to its callback inside
 * ThreadPlus.runInUIThread. autoLogin posts for a given type, saves the same state, and reports
 * through LoginReporter instead of a callback, returning early while its flag is set.
 */
package com.alralin.nounsdk.proguard.login3

import android.os.SystemClock
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.account.LoginReporter
import com.alralin.nounsdk.proguard.account.callback.AccountCallback
import com.alralin.nounsdk.proguard.account.model.UserInfo2
import com.alralin.nounsdk.proguard.device.ApiResponse
import com.alralin.nounsdk.proguard.device.NetworkHelper
import com.alralin.nounsdk.proguard.account2.UserSession
import com.alralin.nounsdk.proguard.account2.UserTokenStore
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

object LoginManager {
    private val authRunning = AtomicBoolean(false)

    fun authorizedLogin(callback: AccountCallback?) {
        val url =
            NetworkHelper.buildUrl("/sp/api/login/authorized_login")
        val json = JSONObject().apply {
            putOpt("login_type", LoginType.WEI_XIN.type)
        }
        var result: NetResponse? = null
        //调用execute请求服务端
        val header = HashMap<String, String>()
        result = NetworkHelper.executePost(0, url, json, header)

        var nounUser: UserInfo2? = null

        // Stays -1 unless a server code is read, so a business success whose data yields no user,
        // or a JSONException, is reported as error -1.
        var code = -1
        var msg: String? = null

        if (result.isSuccess) {
            try {
                val webResponse = JSONObject(result.content)
                val passportResponse = ApiResponse.parse(webResponse) //业务结果包装器

                if (passportResponse.isSuccess) {
                    // Token headers are stored before the user is parsed, so they persist even if
                    // toNounUser returns null.
                    UserTokenStore.storeTokenFromHeaders(result.headers)

                    // 解析用户信息
                    nounUser = passportResponse.toNounUser()
                    if (nounUser != null) {
                        // 通过登录中心记录登录态
                        UserSession.saveLogin(LoginType.WEI_XIN.type, nounUser, passportResponse.data)
                    }
                } else {
                    code = passportResponse.code
                    msg = passportResponse.message
                }
            } catch (e: JSONException) {
                msg = e.message
            }
        } else {
            code = result.code
            msg = result.msg
        }


        // nounUser is non-null only after a full success, so exactly one of the two notifications
        // runs; with a null callback nothing is delivered.
        ThreadPlus.runInUIThread {
            if (nounUser != null) {
                notifySuccess(callback, nounUser)
            } else {
                notifyFailure(callback, code, msg)
            }
        }
    }

    private fun notifySuccess(callback: AccountCallback?, nounUser: UserInfo2?) {
        if (callback == null || nounUser == null) return
        callback.onSuccess(nounUser)
    }

    private fun notifyFailure(callback: AccountCallback?, code: Int, msg: String?) {
        if (callback == null) return
        // A null message, as when the user could not be parsed, reaches the callback as "default".
        callback.onError(code, msg ?: "default")
    }

    private fun ApiResponse?.toNounUser(): UserInfo2? {
        return UserInfo2.fromJson(this?.data)
    }

    fun autoLogin(loginType: String?) {
        // Returns without a request while another run holds the flag, or when no type is given.
        if (authRunning.get()) return
        if (loginType == null) return
        authRunning.set(true)
        try {
            val start = SystemClock.elapsedRealtime()
            val url = NetworkHelper.buildUrl("/sp/api/login/auto_login")
            val json = JSONObject().apply {
                putOpt("login_type", loginType)
            }
            var result: NetResponse? = null
            //调用execute请求服务端
            val header = HashMap<String, String>()
            result = NetworkHelper.executePost(0, url, json, header)

            var nounUser: UserInfo2? = null

            // Starts from the transport code and message, then takes the server's once the body is
            // parsed, so the report carries the most specific values available.
            var code = result.code
            var msg = result.msg ?: ""

            if (result.isSuccess) {
                // Not wrapped in a try, so a JSONException leaves this method after the finally
                // clears the flag, and no report is sent.
                val webResponse = JSONObject(result.content)
                val passportResponse = ApiResponse.parse(webResponse) //业务结果包装器
                code = passportResponse.code
                msg = passportResponse.message ?: ""
                if (passportResponse.isSuccess) {
                    UserTokenStore.storeTokenFromHeaders(result.headers)

                    // 解析用户信息
                    nounUser = passportResponse.toNounUser()
                    if (nounUser != null) {
                        // 通过登录中心记录登录态
                        UserSession.saveLogin(loginType, nounUser, passportResponse.data)
                    }
                }
            }
            val duration = SystemClock.elapsedRealtime() - start
            // The uid comes from UserSession.userInfo rather than nounUser, so on a failed run it
            // reflects whatever session is already stored.
            LoginReporter.reportAutoLogin(
                loginType,
                duration,
                nounUser != null,
                code,
                msg,
                UserSession.userInfo
            )
        } finally {
            authRunning.set(false)
        }
    }
}
