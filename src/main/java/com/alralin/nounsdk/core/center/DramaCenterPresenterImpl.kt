/*
 * Drives the drama center screen by loading four things: watch history for the top row, the
 * filtered category tabs, paged dramas for the selected tab, and home page pendants. Each result
 * is pushed to the attached view through mView?, since the view may be gone by the time a reply
 * arrives. loadDramaPage and its callback share the paging state (pageIndex, loading, hasMore), so
 * only one page request runs at a time and a refresh restarts the page numbering.
 */
package com.alralin.nounsdk.core.center

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.business.base.PresenterAbstract
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.core.DramaCache
import com.alralin.nounsdk.proguard.reward2.LocalCache
import com.alralin.nounsdk.proguard.settings2.EncryptPathCallback
import com.alralin.nounsdk.proguard.settings2.NounSettingsManager
import com.alralin.nounsdk.proguard.settings2.PendantCallback
import com.alralin.nounsdk.proguard.settings2.PendantManager

class DramaCenterPresenterImpl : PresenterAbstract<DramaCenterContract.DramaCenterView>(),
    DramaCenterContract.DramaCenterPresenter {

    /**
     * Last requested page; it is incremented before each request, so the first page after a
     * refresh is 1.
     */
    private var pageIndex = 0
    /**
     * True while a page request is in flight; further loadDramaPage calls return early until the
     * callback clears it.
     */
    var loading = false
    /**
     * Tabs last delivered by loadCategories; the whole list is replaced on each delivery.
     */
    val categories = ArrayList<String>()
    var hasMore = true

    /**
     * 获取顶部剧集（历史记录）
     */
    fun loadTopDramas() {
        DramaRequester.requestDramaHistory(object : IDPWidgetFactory.DramaCallback {
            override fun onSuccess(dataList: MutableList<DPDrama>?, info: MutableMap<String, Any>?) {
                // A null or empty history is ignored, as are errors, so the top row keeps whatever
                // it showed before.
                if (dataList != null && dataList.size > 0) {
                    mView?.showDramas(dataList)
                    DramaCache.cacheHistory(dataList)
                }
            }

            override fun onError(code: Int, msg: String) {

            }
        })
    }

    /**
     * 加载分类列表
     */
    fun loadCategories() {
        DramaRequester.requestCategoryList(object : IDPWidgetFactory.DramaCategoryCallback {
            override fun onSuccess(categoryList: MutableList<String>?) {
                // 对分类进行排序和加载
                if (categoryList != null && categoryList.size > 0) {
                    DramaCategorySorter.sortAndLoadCategories(categoryList, object :
                        CategoryListCallback {
                        override fun onCategoryListReady(list: List<String>) {
                            categories.clear()
                            categories.addAll(list)
                            mView?.showCategories(list)
                        }
                    })
                } else {
                    // A null or empty category list and a failed request both show an empty tab
                    // list.
                    mView?.showCategories(ArrayList())
                }
            }

            override fun onError(code: Int, msg: String) {
                mView?.showCategories(ArrayList())
            }
        })
    }

    /**
     * 加载剧集分页数据
     */
    fun loadDramaPage(currentStyleType: String?, clean: Boolean) {

        if (loading) {
            return
        }

        // Paging past the end is skipped unless this is a refresh, which starts over regardless of
        // hasMore.
        if (!clean && !hasMore) {
            return
        }

        // These checks run before loading is set, so an early return never leaves the flag stuck.
        if (currentStyleType == null || currentStyleType.isEmpty()) {
            return
        }

        if (clean) {
            pageIndex = 0
        }

        pageIndex++
        loading = true

        val ab = NounSettingsManager.settings.skitIdList
        // Setting ids are turned into strings and de-duplicated in first-occurrence order, then
        // stored in the shared cache map before each page request.
        val originalIds = ab.map { it.toString() }.toSet().toList()


        LocalCache.cacheMap().put("noun_top_skit_ids", originalIds)
        val drameCallback = object : IDPWidgetFactory.DramaCallback {

            override fun onError(code: Int, msg: String) {
                loading = false
                // On error, the previous hasMore is kept and an empty page is shown, so the view
                // can end its loading state.
                mView?.showDramaPage(clean, this@DramaCenterPresenterImpl.hasMore, arrayListOf())
            }

            override fun onSuccess(dataList: MutableList<DPDrama>?, info: MutableMap<String, Any>?) {
                loading = false

                // A missing or non-Boolean has_more is treated as true, so paging continues.
                this@DramaCenterPresenterImpl.hasMore = info?.get("has_more") as? Boolean ?: true
                if (dataList != null && dataList.size > 0) {
                    mView?.showDramaPage(clean, hasMore, dataList)
                } else {
                    mView?.showDramaPage(clean, hasMore, arrayListOf())
                }
            }
        }
        // Fixed tab names use their own endpoints, and any other name is treated as a category.
        // Example: after a refresh on 热门, pages 1, 2 and 3 go to requestHotDramas.
        when (currentStyleType) {
            "推荐" -> {
                DramaRequester.requestRecommendDramas(pageIndex, drameCallback)
            }
            "热门" -> {
                DramaRequester.requestHotDramas(pageIndex, drameCallback)
            }

            else -> {
                DramaRequester.requestDramaByCategory2(currentStyleType, pageIndex, drameCallback)

            }
        }
    }

    /**
     * 加载首页挂件
     */
    fun loadHomePendants() {
        // Works in two steps: first fetch the pendant keys for home_page, then build pendants for
        // the drama_center scene using the view's activity. A failure in the first step is only
        // logged.
        PendantManager.requestWidgetTasks("home_page", object : EncryptPathCallback {
            override fun onPathList(pendantKeys: List<String>) {
                PendantManager.createPendants(
                    mView?.getActivity(),
                    "drama_center",
                    pendantKeys,
                    object : PendantCallback {
                        override fun onPendantsLoaded(
                            objectList: List<IPendantView>,
                            refreshable: List<IRefreshable>
                        ) {
                            mView?.showPendants(
                                objectList,
                                refreshable
                            )
                        }
                    })
            }

            override fun onFailure() {
                Logger.d("GetPagePendantRequest onFailed")
            }
        })
    }
}
