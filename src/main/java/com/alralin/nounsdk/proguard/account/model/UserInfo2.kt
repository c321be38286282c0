/*
 * Serializable user profile and token record, built from a JSON object by the companion's
 * fromJson.
 */
package com.alralin.nounsdk.proguard.account.model

import java.io.Serializable

import org.json.JSONObject

class UserInfo2 : Serializable {
    var nickName: String? = null
    var avatar: String? = null
    var thirdPartyOpenId: String? = null
    var accessToken: String? = null
    var refreshToken: String? = null
    var openId: String? = null
    var tokenExpireTime: Long = 0

    companion object UserInfoFactory {
        /**
         * Returns null only for null input. optString turns each missing string key into an empty
         * string, and optLong turns a missing expiry into 0, so no field is ever left null.
         */
        fun fromJson(json: JSONObject?): UserInfo2? {
            if (json == null) return null
            val userInfo2: UserInfo2 = UserInfo2()
            userInfo2.nickName = json.optString("nick_name")
            userInfo2.avatar = json.optString("avatar")
            userInfo2.thirdPartyOpenId = json.optString("third_party_open_id")
            userInfo2.accessToken = json.optString("access_token")
            userInfo2.refreshToken = json.optString("refresh_token")
            userInfo2.openId = json.optString("open_id")
            userInfo2.tokenExpireTime = json.optLong("token_expire_time")
            return userInfo2
        }
    }
}
