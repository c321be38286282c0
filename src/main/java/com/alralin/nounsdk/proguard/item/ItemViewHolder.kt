/*
 * Holds one row's view, the ItemView last bound to it and a cache of child views keyed by id.
 */
package com.alralin.nounsdk.proguard.item

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var delegate: ItemView<Any>? = null
    private val viewCache = SparseArray<View>()

    /**
     * A null delegate returns early and keeps the previous one. Null or empty payloads call onBind
     * directly; otherwise ItemView.bind runs, which also clears its recycled flag.
     */
    fun bind(delegate: ItemView<Any>?, position: Int, payloads: List<Any>?) {
        delegate ?: return
        this.delegate = delegate
        if (payloads.isNullOrEmpty()) {
            this.delegate?.onBind(this)
        } else {
            this.delegate?.bind(this, payloads)
        }
    }

    fun recycle() {
        this.delegate?.recycle(this)
    }

    /**
     * Each id is looked up in the view tree once, then served from the cache.
     */
    fun <T : View> findViewById(id: Int): T? {
        var view = viewCache.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            viewCache.put(id, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }
}
