/*
 * Builds a DramaCenterItemView for each DPDrama item; any other item yields null instead of a
 * view.
 */
package com.alralin.nounsdk.core.center

import android.content.Context
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.core.business.view.rv2.adapter.BaseAdapter
import com.alralin.nounsdk.proguard.drama.DramaCenterItemView

/**
 * 剧集列表适配器
 */
class DramaItemAdapter(context: Context) : BaseAdapter<DPDrama?>({ item: Any? ->
    if (item is DPDrama) {
        DramaCenterItemView(item)
    } else {
        null
    }
})
