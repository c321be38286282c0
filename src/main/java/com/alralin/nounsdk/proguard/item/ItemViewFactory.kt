/*
 * Maps a data object to the ItemView that displays it; returning null makes the adapter drop that
 * object.
 */
package com.alralin.nounsdk.proguard.item

interface ItemViewFactory {
    fun getItemView(data: Any): ItemView<Any>?
}
