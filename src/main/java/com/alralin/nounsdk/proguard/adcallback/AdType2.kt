package com.alralin.nounsdk.proguard.adcallback

/**
 * Each value keys one AdConfigManager config, parsed from its matching server key.
 */
enum class AdType2 {


    // 激励
    EXCITATION,

    // 信息流
    EXPRESS,

    // 开屏
    SCREEN

}
