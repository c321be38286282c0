/*
 * Shows a mixed list in a RecyclerView by pairing each data object with an ItemView chosen by the
 * factory, keeping the objects in items and their ItemViews in the store at the same indices.
 * Objects for which the factory returns null are dropped on entry, so both lists grow and clear
 * together. Each ItemView's viewType is also the layout resource inflated for it, and binding
 * hands the holder the ItemView at that position. Clicks look up the holder's current adapter
 * position and pass the object to the outside listener, then the adapter's hook, then the
 * ItemView.
 */
package com.alralin.nounsdk.proguard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alralin.nounsdk.proguard.item.ItemView
import com.alralin.nounsdk.proguard.item.ItemViewFactory
import com.alralin.nounsdk.proguard.item.ItemViewHolder
import com.alralin.nounsdk.proguard.item.ItemViewStore
import com.alralin.nounsdk.proguard.listener.BaseClickListener

open class MultiTypeAdapter(private val itemViewFactory: ItemViewFactory, list: List<Any>? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Data objects in display order; index i always matches itemViewStore.getItemView(i).
     */
    private val items: MutableList<Any> = ArrayList()
    private var itemEventListener: OnItemEventListener? = null
    private val itemViewStore: ItemViewStore
    /**
     * Notified of a range change before items and the store are modified.
     */
    private var rangeListener: OnItemRangeListener? = null

    /**
     * Both lists come from one split so they start with equal length and matching order.
     */
    init {
        val split = splitData(list)
        this.items.addAll(split.datas)
        this.itemViewStore = ItemViewStore(split.itemViews)
    }

    fun setItemEventListener(listener: OnItemEventListener?) {
        this.itemEventListener = listener
    }

    /**
     * The view type i is inflated directly as a layout id. Only the first stored ItemView with
     * that viewType, the earliest position using it, gets onItemViewCreated.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(i, viewGroup, false)
        for (delegate in itemViewStore.itemViews) {
            if (delegate.viewType == i) {
                delegate.onItemViewCreated(itemView)
                break
            }
        }
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        bindViewHolder(viewHolder as ItemViewHolder, i)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int, list: MutableList<Any>) {
        bindViewHolder(viewHolder as ItemViewHolder, i, list)
    }

    /**
     * Passing an empty list makes ItemViewHolder.bind take the plain onBind branch.
     */
    open fun bindViewHolder(itemViewHolder: ItemViewHolder, i: Int) {
        bindViewHolder(itemViewHolder, i, emptyList())
    }

    /**
     * Listeners are set again on every bind so they capture the ItemView for this position.
     */
    open fun bindViewHolder(itemViewHolder: ItemViewHolder, i: Int, list: List<Any>) {
        val itemView = itemViewStore.getItemView(i)
        setItemClickListeners(itemViewHolder, itemView, i)
        itemViewHolder.bind(itemView, i, list)
    }

    override fun onViewRecycled(itemViewHolder: RecyclerView.ViewHolder) {
        recycleViewHolder(itemViewHolder as ItemViewHolder)
    }

    /**
     * A null holder is ignored. The click reads adapterPosition at click time rather than the
     * bound i, so it stays correct after rows shift; positions outside 0 until items.size, such as
     * -1, are ignored.
     */
    protected fun setItemClickListeners(itemViewHolder: ItemViewHolder?, itemView: ItemView<Any>, i: Int) {
        if (itemViewHolder == null) return
        itemViewHolder.itemView?.setOnClickListener(object : BaseClickListener() {

            override fun onViewClick(view: View?) {
                val adapterPosition = itemViewHolder.adapterPosition
                if (adapterPosition >= items.size || adapterPosition < 0) return

                val obj = items[adapterPosition]
                itemEventListener?.onItemClick(view, obj, itemViewHolder, adapterPosition)
                onItemClick(view, obj, itemViewHolder, adapterPosition)

                // Runs after the external listener and the adapter hook; all three are called on
                // every valid click.
                itemView.onItemClick(itemViewHolder, adapterPosition)
            }
        })

        itemViewHolder.itemView?.setOnLongClickListener { view ->
            handleLongClick(itemViewHolder, this, itemView, view)
        }
    }

    /**
     * The first of the external listener, the adapter hook and the ItemView hook that returns true
     * consumes the event and later ones are skipped; a null listener counts as false, and an
     * invalid position returns false so the event is left unhandled.
     */
    private fun handleLongClick(
        itemViewHolder: ItemViewHolder,
        adapter: MultiTypeAdapter,
        itemView: ItemView<Any>,
        view: View
    ): Boolean {
        val adapterPosition = itemViewHolder.adapterPosition
        if (adapterPosition >= adapter.items.size || adapterPosition < 0) {
            return false
        }

        val obj = adapter.items[adapterPosition]
        val isExternalLongClick = adapter.itemEventListener?.onItemLongClick(
            view, obj, itemViewHolder, adapterPosition
        ) ?: false

        return isExternalLongClick ||
            adapter.onItemLongClick(view, obj, itemViewHolder, adapterPosition) ||
            itemView.onItemLongClick(itemViewHolder, adapterPosition)
    }

    protected fun onItemClick(view: View?, data: Any?, holder: ItemViewHolder?, position: Int) = Unit


    protected fun onItemLongClick(view: View?, data: Any?, holder: ItemViewHolder?, position: Int): Boolean = false

    /**
     * The ItemView computes this once and caches it.
     */
    override fun getItemViewType(i: Int) = itemViewStore.getItemView(i).viewType

    override fun getItemCount() = items.size

    /**
     * Forwards to ItemView.recycle through the holder after the base call.
     */
    open fun recycleViewHolder(itemViewHolder: ItemViewHolder) {
        super.onViewRecycled(itemViewHolder)
        itemViewHolder.recycle()
    }

    /**
     * Appends at the end; returns what insertItems returns.
     */
    fun addItems(list: List<Any>?): Int {
        return insertItems(items.size, list)
    }

    /**
     * Returns -1 for an index outside 0..size (size itself appends), 0 for null or empty input,
     * otherwise the count of kept objects. Example: with 3 items, insertItems(1, [a, b, c]) where
     * b has no ItemView tells the listener (1, 2), yields [x0, a, c, x1, x2] and returns 2.
     */
    fun insertItems(index: Int, list: List<Any>?): Int {
        if (index < 0 || index > items.size) return -1
        if (list.isNullOrEmpty()) return 0

        splitData(list).also {
            rangeListener?.onItemsInserted(index, it.itemViews.size)

            items.addAll(index, it.datas)
            itemViewStore.insertItemViews(index, it.itemViews)

            notifyItemRangeInserted(index, it.itemViews.size)
            return it.datas.size
        }
    }

    fun clearItems() {
        // The old count is needed for the listener and notify call after clearing; with no items
        // both get 0.
        val itemCount = items.size
        rangeListener?.onItemsRemoved(0, itemCount)

        items.clear()
        itemViewStore.clearItemViews()
        notifyItemRangeRemoved(0, itemCount)
    }

    private class DataPair(
        val datas: List<Any>,
        val itemViews: List<ItemView<Any>>
    )

    /**
     * One pass keeps only objects the factory maps to an ItemView, so both returned lists have
     * equal length and order; null input gives two empty lists.
     */
    private fun splitData(list: List<Any>?): DataPair {
        if (list == null) return DataPair(ArrayList(), ArrayList())

        val datas = ArrayList<Any>()
        val itemViews = ArrayList<ItemView<Any>>()
        list.forEach {
            itemViewFactory.getItemView(it)?.also { itemView ->
                datas.add(it)
                itemViews.add(itemView)
            }
        }
        return DataPair(datas, itemViews)
    }

    interface OnItemRangeListener {
        fun onItemsInserted(positionStart: Int, itemCount: Int)

        fun onItemsRemoved(positionStart: Int, itemCount: Int)
    }

    interface OnItemEventListener {
        fun onItemClick(view: View?, data: Any, holder: ItemViewHolder, position: Int)

        /**
         * Returning true consumes the long click so the adapter and ItemView hooks are not called.
         */
        fun onItemLongClick(view: View?, data: Any, holder: ItemViewHolder, position: Int): Boolean
    }

    companion object
}
