package com.alralin.nounsdk.proguard.settings2

import com.google.gson.annotations.SerializedName

// 广告配置列表
data class AdConfigList(
    @SerializedName("splash_ad_config")
    val splashAdConfig: SplashAdConfig = SplashAdConfig()
)
