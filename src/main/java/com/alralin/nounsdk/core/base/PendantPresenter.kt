/*
 * Presenter that loads pendants in two asynchronous steps. It requests widget task keys for the
 * play_page scene, then creates pendants for those keys under drama_feed in the view's activity
 * and hands them to the view.
 */
package com.alralin.nounsdk.core.base

import com.bytedance.sdk.dp.core.business.base.PresenterAbstract
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.settings2.EncryptPathCallback
import com.alralin.nounsdk.proguard.settings2.PendantCallback
import com.alralin.nounsdk.proguard.settings2.PendantManager

class PendantPresenter : PresenterAbstract<PendantContract.View2>(), PendantContract.Presenter {


    fun loadPendants() {
        PendantManager.requestWidgetTasks("play_page", object : EncryptPathCallback {
            override fun onPathList(pendantKeys: List<String>) {
                PendantManager.createPendants(mView?.getActivity(), "drama_feed", pendantKeys, object : PendantCallback {
                    override fun onPendantsLoaded(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) {
                        // mView is read when the callback fires, so the results are dropped if no
                        // view is attached at that moment.
                        mView?.let {
                            it.showPendants(pendantList, refreshablePendants)
                        }
                    }
                })
            }

            override fun onFailure() {
                // On failure only a log line is written; the view is never told.
                Logger.d("GetPagePendantRequest onFailed")
            }
        })
    }
}
