package com.bytedance.ug.sdk.luckycat.impl.wxauth

data class WechatAuthData(
    val errCode: Int,
    val errMsg: String,
    val accessToken: String,
    val expiresIn: Int?,
    val refreshToken: String,
    val openId: String,
    val scope: String?
)
