package com.bytedance.ug.sdk.luckycat.api.model

data class LuckycatUserInfo(val nickName: String?, val avatarUrl: String?)
