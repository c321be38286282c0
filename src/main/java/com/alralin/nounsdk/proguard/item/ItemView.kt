/*
 * Base for one list row: holds its data object, binds it into a holder and supplies a view type
 * computed on first read.
 */
package com.alralin.nounsdk.proguard.item

import android.view.View

abstract class ItemView<out T: Any>(val data: T) {
    private var recycled = false
    /**
     * computeViewType runs at most once per instance; later reads return the cached value.
     */
    private val viewTypeLazy: Lazy<Int> = lazy { computeViewType() }

    val viewType: Int get() = viewTypeLazy.value

    /**
     * Clears the flag set by recycle, then runs onBind.
     */
    fun bind(holder: ItemViewHolder, payloads: List<Any>?) {
        recycled = false
        onBind(holder)
    }

    abstract fun onBind(holder: ItemViewHolder)

    open fun onItemViewCreated(itemView: View) = Unit

    fun recycle(holder: ItemViewHolder) {
        recycled = true
    }

    abstract fun computeViewType(): Int

    fun onItemClick(holder: ItemViewHolder, position: Int) = Unit

    fun onItemLongClick(holder: ItemViewHolder, position: Int) = false
}
