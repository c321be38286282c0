package com.bytedance.ug.sdk.luckycat.api.callback

data class CurrentRewardData @JvmOverloads constructor(
    val gold: Int,
    val rmb: Int,
    val userLevel: UserLevel? = null
) {
    val withdrawUrl: String?
        get() = userLevel?.withdrawUrl

    fun withdrawPageInNative(): Boolean {
        val url = withdrawUrl
        return url.isNullOrEmpty() || url == "native"
    }
}
