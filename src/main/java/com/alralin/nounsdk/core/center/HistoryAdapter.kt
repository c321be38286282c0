/*
 * Backs the history list: the item factory builds a DramaHistoryItemView only for non-null DPDrama
 * entries, and refreshHistory swaps in the cached history and scrolls back to the top.
 */
package com.alralin.nounsdk.core.center

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.core.business.view.rv2.adapter.BaseAdapter
import com.alralin.nounsdk.core.DramaCache
import com.alralin.nounsdk.proguard.drama.DramaHistoryItemView

/**
 * 历史列表适配器：
 * - 使用 [BaseAdapter] 作为数据容器；
 * - 仅为 [DPDrama] 数据创建条目视图。
 */
class HistoryAdapter(context: Context) : BaseAdapter<DPDrama?>({ current ->
    if (current is DPDrama) DramaHistoryItemView(current) else null
}) {

    /**
     * 有历史数据时读取历史并替换当前数据。
     */
    fun refreshHistory(historyRecycler: RecyclerView) {
        // With no cached history, the current items and scroll position are left as they are.
        if (DramaCache.hasHistory()) {
            replace(DramaCache.getHistory())
            // 滚动回顶部
            historyRecycler.scrollToPosition(0)
        }
    }
}
