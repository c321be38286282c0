package com.alralin.nounsdk.core.center

import android.app.Activity
import com.bytedance.sdk.dp.core.business.base.BaseContract
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

/**
 * 推送流契约接口
 * 定义 MVP 模式的 View 和 Presenter 接口
 */
interface PushFeedContract {

    /**
     * View 接口
     * 定义 UI 层需要实现的方法
     */
    interface PushFeedView : BaseContract.BaseView {

        /**
         * 显示挂件
         * @param objectList 挂件对象列表
         * @param refreshable 可刷新的挂件列表
         */
        fun showPendants(objectList: List<IPendantView>, refreshable: List<IRefreshable>)

        /**
         * 获取 Activity 实例
         */
        fun getActivity(): Activity?
    }

    /**
     * Presenter 接口
     * 定义协调层需要实现的方法
     */
    interface PushFeedPresenter : BaseContract.BasePresenter<PushFeedView>
}
