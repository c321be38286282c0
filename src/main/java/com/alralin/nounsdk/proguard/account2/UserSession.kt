/*
 * Keeps the signed-in user's login type, profile and token expiry in memory, and loads them from
 * the sp_noun_user_info preferences on first use. saveLogin updates memory and persists the values
 * only when the raw profile JSON is non-empty. tryAutoLogin and isExpired compare the stored
 * expiry in seconds with the current clock. logout wipes this state and the UserTokenStore token
 * together.
 */
package com.alralin.nounsdk.proguard.account2

import com.bytedance.sdk.dp.utils.SPUtils
import com.alralin.nounsdk.proguard.account.model.UserInfo2
import com.alralin.nounsdk.proguard.login3.LoginManager
import com.alralin.nounsdk.proguard.login3.LoginType
import org.json.JSONObject

/**
 * 登录元数据管理
 *
 */
object UserSession {

    /**
     * LoginType.UNKNOWN.type means no signed-in user, and both checks below reject that value.
     */
    private var userType: String = LoginType.UNKNOWN.type
        set(value) {
            field = value
        }

    var userInfo: UserInfo2? = null

    /**
     * Unix time in seconds when the token expires, compared with System.currentTimeMillis() /
     * 1000. A value of 0 means no expiry is known.
     */
    private var expireTime = 0L

    var type: String
        get() = userType
        set(value) {
            userType = value
        }

    init {
        val sp = SPUtils.getInstance("sp_noun_user_info")
        userType = sp.getString("type")
        expireTime = sp.getLong("exp", 0L)
        val userInfoStr = sp.getString("info", null)
        if (userInfoStr != null) {
            // A corrupt stored profile is ignored and userInfo stays null, so no auto login is
            // attempted.
            try {
                userInfo = UserInfo2.fromJson(JSONObject(userInfoStr))
            } catch (e: Exception) {
            }
        }
    }

    fun tryAutoLogin(): Boolean {
        val nowSeconds = System.currentTimeMillis() / 1000
        val remainSecond = expireTime - nowSeconds
        // Auto login runs only when the token is still valid but expires within a day. With an
        // expiry 1000 seconds ahead, remainSecond is 1000 and the result is true. With an expiry
        // 90000 seconds ahead, the 86400 limit fails, and a past expiry makes remainSecond
        // negative.
        val b = userInfo != null
                && userInfo?.openId != null
                && userType != LoginType.UNKNOWN.type
                && expireTime > 0L
                && remainSecond > 0L
                && remainSecond < 86400L

        DebugLog.log("auto login: $b, $remainSecond")
        if (b) {
            LoginManager.autoLogin(userType)
        }
        return b
    }

    fun isExpired(): Boolean {
        val nowSeconds = System.currentTimeMillis() / 1000

        // This is true only for a known session whose expiry is strictly in the past. With no
        // stored session it returns false.
        val b = userInfo != null
                && userInfo?.openId != null
                && userType != LoginType.UNKNOWN.type
                && expireTime > 0L
                && (expireTime - nowSeconds) < 0L

        return b
    }

    fun logout() {
        userType = LoginType.UNKNOWN.type
        userInfo = null
        expireTime = 0L
        // Clearing the whole file removes info, exp and type, so the next start reads no session.
        SPUtils.getInstance("sp_noun_user_info").clear()
        UserTokenStore.clear()
    }

    /**
     * mUserInfo is the parsed profile kept in memory, and userInfo is the raw JSON that gets
     * persisted. The in-memory profile and expiry change even when the JSON is null or empty, but
     * then nothing is written.
     */
    fun saveLogin(loginType: String?, mUserInfo: UserInfo2, userInfo: JSONObject?) {
        this.userInfo = mUserInfo
        expireTime = mUserInfo.tokenExpireTime
        if (!(userInfo == null || userInfo.length() <= 0)) {
            try {
                val sp = SPUtils.getInstance("sp_noun_user_info")
                sp.put("info", userInfo.toString())
                sp.put("exp", mUserInfo.tokenExpireTime)
                if (loginType != null) {
                    // An empty loginType leaves the current type unchanged.
                    val t = if (loginType.isNotEmpty()) loginType else null
                    if (t != null) {
                        type = t
                        sp.put("type", type)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

}
