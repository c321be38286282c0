/*
 * Shows one category of dramas in a two-column grid, with pages loaded through
 * DramaCenterPresenterImpl and added to DramaItemAdapter. processLogic asks for the first page
 * with refresh set to true. The scroll listener asks for the next page whenever the last item is
 * visible. The presenter answers through showDramaPage. Visibility is tracked in two ways:
 * onFragmentShow stamps lastShowTime and resets exposeReporter, and onFragmentHide reports the
 * elapsed page time with the category and then flushes item durations. DramaShowListener turns
 * those item durations into client-show logs for Drama items.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaLog
import com.bytedance.sdk.dp.core.business.base.BaseContract
import com.bytedance.sdk.dp.core.business.base.FragMvpProxy
import com.bytedance.sdk.dp.core.business.reporter.RVExposeReporter
import com.bytedance.sdk.dp.model.Drama
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.monitor.EventReporter
import org.json.JSONObject

class DramaOneFragment : FragMvpProxy<BaseContract.BasePresenter<*>>(), DramaCenterContract.DramaCenterView {

    companion object {
        private const val KEY_CATEGORY = "key_category"
        private const val KEY_POSITION = "key_position"
    }

    /**
     * The lookup is deferred until recyclerView is first read, which happens in initView through
     * attachLoadMoreListener.
     */
    private val recyclerViewLazy = lazy { findById<RecyclerView>(R.id.noun_drama_one_rv_recycler) }
    private val recyclerView: RecyclerView by recyclerViewLazy

    private var category: String = ""
    private var position: Any = ""

    init {
        category = arguments?.getString(KEY_CATEGORY) ?: ""
        position = arguments?.getInt(KEY_POSITION, 0) ?: ""
    }

    private val adapter = DramaItemAdapter(context)
    private val layoutManager = GridLayoutManager(context, 2)
    private val exposeReporter = RVExposeReporter()
    private var lastShowTime = 0L

    /**
     * The base class uses this result as mPresenter; the casts in processLogic and in the scroll
     * listener assume it is a DramaCenterPresenterImpl.
     */
    override fun bindPresenter(): BaseContract.BasePresenter<*>? {
        return createPresenter()
    }

    protected fun createPresenter(): DramaCenterPresenterImpl {
        return DramaCenterPresenterImpl()
    }

    /**
     * Receives exposure callbacks from exposeReporter. Only onSendClientShow acts, and only for
     * Drama items, logging a CLIENT_SHOW event with the measured duration; maxDuration goes to the
     * super call but is not logged.
     */
    class DramaShowListener : RVExposeReporter.IClientShowListener() {
        override fun onItemVisible(item: Any?, position: Int) {
        }

        override fun onItemInVisible(item: Any?, position: Int) {
        }

        override fun onSendClientShow(item: Any?, duration: Long, maxDuration: Long) {
            super.onSendClientShow(item, duration, maxDuration)
            if (item is Drama) {
                val log = DPDramaLog.obtain(DPDramaLog.DramaEvent.CLIENT_SHOW)
                log.setDrama(item)
                log.setDuration(duration)
                EventReporter.uploadDramaLog(log)
            }
        }
    }


    override fun showDramas(list: List<DPDrama>) {

    }

    /**
     * A refresh replaces the list by calling removeAll and then addAll, and a later page is
     * appended; hasMore is not read here.
     */
    override fun showDramaPage(isRefresh: Boolean, hasMore: Boolean, list: List<DPDrama>) {
        val refreshed = isRefresh
        val dramas = list
        if (refreshed) {
            adapter.removeAll()
        }
        adapter.addAll(dramas)
    }

    override fun showPendants(
        pendantList: List<IPendantView>,
        refreshablePendants: List<IRefreshable>
    ) {

    }

    override fun showCategories(list: List<String>) {

    }

    override fun showError() {

    }

    override fun getActivity(): Activity {
        return myActivity
    }

    override fun getLayoutId(): Any {
        return R.layout.noun_frag_drama_one_tab
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the same layout that getLayoutId names and stores it in mContentView for the
        // base class.
        mContentView = inflater.inflate(R.layout.noun_frag_drama_one_tab, container, false)
        return mContentView
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        // lastShowTime is 0 when no show is pending, so a hide without a matching show, or a
        // second hide, reports nothing. Example: shown at 10000 ms and hidden at 13500 ms reports
        // duration 3500.
        if (lastShowTime > 0) {
            val duration = SystemClock.elapsedRealtime() - lastShowTime
            lastShowTime = 0
            EventReporter.trackEvent("noun_drama_one_page_duration",
                JSONObject().apply {
                    putOpt("duration", duration)
                    putOpt("category", category)
                }
            )
        }
        // Runs on every hide, whether or not a page duration was reported above.
        exposeReporter.flushItemDuration()
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        // elapsedRealtime is monotonic, so changing the wall clock while the page is visible does
        // not skew the duration computed on hide.
        lastShowTime = SystemClock.elapsedRealtime()
        EventReporter.trackEvent("noun_drama_one_page_show",
            JSONObject().apply { putOpt("category", category) }
        )
        exposeReporter.reset()
    }

    /**
     * Overwrites whatever init read, so these are the values processLogic uses for the first
     * request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        category = arguments?.getString(KEY_CATEGORY) ?: ""
        position = arguments?.getInt(KEY_POSITION, 0) ?: ""
    }

    /**
     * This is the first page request; refresh is true, so showDramaPage clears the adapter before
     * adding.
     */
    override fun processLogic() {
        super.processLogic()
        (mPresenter as DramaCenterPresenterImpl).loadDramaPage(category, true)

    }

    override fun initView(rootView: View?) {
        attachLoadMoreListener()
        // The cell gap is converted to pixels by getDimensionPixelSize and handed to
        // GridDividerDecoration along with 0.
        val itemGap = resources.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap)
        val itemDecoration = GridDividerDecoration(itemGap, 0)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        exposeReporter.init(recyclerView, DramaShowListener())
    }

    private fun attachLoadMoreListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                val lm = layoutManager as? GridLayoutManager
                // Both values fall back to 0 when the layout manager is not a grid, and totalCount
                // 0 blocks the load below.
                val lastVisibleItemPosition = lm?.findLastVisibleItemPosition() ?: 0
                val totalCount = lm?.itemCount ?: 0
                // Load the next page once the last item becomes visible
                if (totalCount > 0 && lastVisibleItemPosition == totalCount - 1) {
                    // The load is posted, so the presenter call runs after the current scroll
                    // callback returns. With 20 items and position 19 visible, each further scroll
                    // event posts another loadDramaPage(category, false).
                    recyclerView.post {
                        (mPresenter as DramaCenterPresenterImpl).loadDramaPage(category, false)
                    }
                }
                // Only the vertical delta is forwarded; dx is replaced with 0.
                exposeReporter.onScrolled(recyclerView, 0, dy)
            }
        })
    }

}
