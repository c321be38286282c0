/*
 * Thin wrapper over the DPSdk widget factory, giving the presenters and the sorter one shared
 * place for drama requests. Every paged request asks for 20 items at the page number the caller
 * supplies.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory

/**
 * 剧集请求工具类
 * 负责所有剧集数据的请求操作
 */
object DramaRequester {

    /**
     * 请求分类列表
     */
    fun requestCategoryList(callback: IDPWidgetFactory.DramaCategoryCallback?) {
        DPSdk.factory().requestDramaCategoryList(callback)
    }

    /**
     * 请求指定分类的剧集
     */
    fun requestDramaByCategory2(category: String, page: Int, callback: IDPWidgetFactory.DramaCallback?) {
        // The sorter passes page 0 to check whether a category has any dramas, while the presenter
        // pages from 1 upward.
        DPSdk.factory().requestDramaByCategory(category, page, 20, callback)
    }

    /**
     * 请求推荐剧集
     */
    fun requestRecommendDramas(page: Int, callback: IDPWidgetFactory.DramaCallback?) {
        DPSdk.factory().requestAllDramaByRecommend(page, 20, callback)
    }

    /**
     * 请求热门剧集
     */
    fun requestHotDramas(page: Int, callback: IDPWidgetFactory.DramaCallback?) {
        DPSdk.factory().requestDramaByHot(page, 20, callback)
    }

    /**
     * 请求剧集历史记录
     */
    fun requestDramaHistory(callback: IDPWidgetFactory.DramaCallback?) {
        // 请求最近的历史
        DPSdk.factory().getDramaHistory(1, 30, callback)
    }
}
