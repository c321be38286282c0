/*
 * Loads pendants for the push feed page and hands them to the attached view. The request runs in
 * two steps: widget tasks for "push_page" return pendant keys, then PendantManager builds the
 * pendants for the "drama_feed" scene using the view's activity.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.sdk.dp.core.business.base.PresenterAbstract
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.settings2.EncryptPathCallback
import com.alralin.nounsdk.proguard.settings2.PendantCallback
import com.alralin.nounsdk.proguard.settings2.PendantManager

class PushFeedPresenterImpl : PresenterAbstract<PushFeedContract.PushFeedView>(), PushFeedContract.PushFeedPresenter {

    /**
     * 加载推送流页面挂件
     */
    fun loadPushPendants() {
        PendantManager.requestWidgetTasks(
            "push_page",
            object : EncryptPathCallback {
                override fun onPathList(pendantKeys: List<String>) {

                    // The activity comes from the view at the moment the keys arrive, so it
                    // reflects whichever view is attached then.
                    PendantManager.createPendants(
                        mView?.getActivity(),
                        "drama_feed",
                        pendantKeys,
                        object : PendantCallback {
                            override fun onPendantsLoaded(
                                objectList: List<IPendantView>,
                                refreshable: List<IRefreshable>
                            ) {

                                mView?.showPendants(objectList, refreshable)
                            }
                        })
                }

                // A failed key request is only logged; no pendants are shown and nothing is
                // retried.
                override fun onFailure() {
                    Logger.d("GetPagePendantRequest onFailed")
                }
            })
    }
}
