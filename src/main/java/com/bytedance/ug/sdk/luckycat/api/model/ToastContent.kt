package com.bytedance.ug.sdk.luckycat.api.model

data class ToastContent(
    val imageUrl: String,
    val imageType: Int,
    val title: String,
    val subtitle: String,
    val displayTime: Int
)
