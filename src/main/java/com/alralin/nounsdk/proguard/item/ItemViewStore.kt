/*
 * Holds ItemViews by adapter position, parallel to the adapter's items; positions go straight to
 * the list, so an index outside its range throws IndexOutOfBoundsException.
 */
package com.alralin.nounsdk.proguard.item

class ItemViewStore(itemViews: List<ItemView<Any>>?) {
    val itemViews: MutableList<ItemView<Any>> = ArrayList()

    init {
        // A null list leaves the store empty.
        itemViews?.let { this.itemViews.addAll(it) }
    }

    fun getItemView(position: Int): ItemView<Any> {
        return itemViews[position]
    }

    fun insertItemViews(index: Int, itemViews: List<ItemView<Any>>) {
        this.itemViews.addAll(index, itemViews)
    }

    fun clearItemViews() {
        itemViews.clear()
    }
}
