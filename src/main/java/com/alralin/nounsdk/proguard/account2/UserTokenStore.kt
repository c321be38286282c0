/*
 * Holds the X-Tt-sp-user-token value in memory and in the sp_noun_token_info preferences so it
 * survives restarts. storeTokenFromHeaders captures it from header maps, attachToken hands it to a
 * request builder when it is non-empty, and clear removes it from both places.
 */
package com.alralin.nounsdk.proguard.account2

import android.text.TextUtils
import com.bytedance.pangrowth.net.k3.Request
import com.bytedance.sdk.dp.utils.SPUtils
import java.util.Locale

object UserTokenStore {

    private var token: String? = null

    init {
        token = SPUtils.getInstance("sp_noun_token_info").getString("t")
    }

    /**
     * 解析headers中的token，保存
     */
    fun storeTokenFromHeaders(headers: Map<String, String>?) {
        if (headers == null) return
        for (entry in headers.entries) {
            val key = entry.key
            val value = entry.value
            // Names are matched case-insensitively. An empty value is skipped so the existing
            // token is kept, and only the first match is stored.
            if ("X-Tt-sp-user-token".uppercase(Locale.ROOT) == key.uppercase(Locale.ROOT)
                    && !TextUtils.isEmpty(value)) {
                token = value
                SPUtils.getInstance("sp_noun_token_info").put("t", token)
                break
            }
        }
    }

    fun clear() {
        token = null
        SPUtils.getInstance("sp_noun_token_info").clear()
    }

    fun attachToken(builder: Request.Builder?) {
        if (!TextUtils.isEmpty(token) && builder != null) {
            builder.b("X-Tt-sp-user-token", token)
        }
    }
}
