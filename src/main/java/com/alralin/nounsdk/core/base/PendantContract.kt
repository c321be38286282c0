/*
 * MVP contract for pendant widgets: the view shows created pendants and supplies the activity to
 * create them in, and the presenter is bound to that view type.
 */
package com.alralin.nounsdk.core.base

import android.app.Activity
import com.bytedance.sdk.dp.core.business.base.BaseContract
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable

interface PendantContract {
    interface View2 : BaseContract.BaseView {
        /**
         * 展示挂件
         */
        fun showPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>)

        /**
         * 获取当前Activity
         */
        fun getActivity(): Activity?
    }

    interface Presenter : BaseContract.BasePresenter<View2> {
    }
}
