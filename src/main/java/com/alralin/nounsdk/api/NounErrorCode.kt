package com.alralin.nounsdk.api

/**
 * Codes are spaced by 100, one band per failure source. OK is 0.
 */
object NounErrorCode {
    const val OK = 0
    // 初始化广告聚合—Ohayoo sdk 错误
    const val ERROR_OHAYOO = 100
    // 广告 sdk 初始化超时
    const val ERROR_AD_TIMEOUT = 200
    // 初始化播放 sdk 错误
    const val ERROR_DPSDK = 300
    // 初始化激励视频 sdk 错误
    const val ERROR_REWRAD = 400

    // 网络不可用
    const val ERROR_NETWORK = 500
    // 类未找到
    const val ERROR_CLASS_FAILED = 600
    // 未明确的错误
    const val ERROR_UNKNOWN = 700
}
