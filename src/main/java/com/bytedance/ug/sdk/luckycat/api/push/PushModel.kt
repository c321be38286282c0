package com.bytedance.ug.sdk.luckycat.api.push

data class PushModel(val type: String?, val title: String?, val content: String?)
