package com.bytedance.ug.sdk.luckycat.api.model

data class NetResponse(
    val isSuccess: Boolean,
    val code: Int,
    val msg: String?,
    val content: String,
    val header: String?,
    val headers: Map<String, String>?
) {
    companion object {
        @JvmField
        val DEFAULT = NetResponse(false, -1, null, "", null, null)
    }
}
