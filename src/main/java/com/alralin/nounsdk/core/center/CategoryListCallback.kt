package com.alralin.nounsdk.core.center

/**
 * 分类列表回调接口
 * 用于处理分类列表加载完成后的回调
 */
interface CategoryListCallback {
    /**
     * 分类列表加载完成回调
     * @param finalResult 最终分类列表（过滤了空分类）
     */
    fun onCategoryListReady(finalResult: List<String>)
}
