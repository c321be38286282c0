package com.alralin.nounsdk.core.view.detail

import com.bytedance.sdk.dp.DPDrama

/**
 * 短剧详情配置类
 *
 * @property enterFrom 入口标识
 * @property category 所属分类
 */
data class DramaDetailConfig(
    var drama: DPDrama,
    val enterFrom: String,
    private val category: String
) {

    /**
     * Empty, but it lets companion extension functions be declared for this class.
     */
    companion object
}
