package com.alralin.nounsdk.core.center

import android.app.Activity
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.core.business.base.BaseContract
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

/**
 * 剧集中心契约接口
 * 定义 MVP 模式的 View 和 Presenter 接口
 */
interface DramaCenterContract {

    /**
     * View 接口
     * 定义 UI 层需要实现的方法
     */
    interface DramaCenterView : BaseContract.BaseView {

        /**
         * 显示挂件
         * @param objectList 挂件对象列表
         * @param refreshable 可刷新的挂件列表
         */
        fun showPendants(objectList: List<IPendantView>, refreshable: List<IRefreshable>)

        /**
         * 显示顶部剧集
         * @param dramas 剧集列表
         */
        fun showDramas(dramas: List<DPDrama>)

        /**
         * 显示剧集分类列表
         * @param categories 分类列表
         */
        fun showCategories(categories: List<String>)

        /**
         * 显示剧集分页数据
         * @param isRefresh 是否为刷新操作
         * @param hasMore 是否有更多数据
         * @param dramas 剧集数据列表
         */
        fun showDramaPage(isRefresh: Boolean, hasMore: Boolean, dramas: List<DPDrama>)

        /**
         * 获取 Activity 实例
         */
        fun getActivity(): Activity?
    }

    /**
     * Presenter 接口
     * 定义协调层需要实现的方法
     */
    interface DramaCenterPresenter : BaseContract.BasePresenter<DramaCenterView>
}
