/*
 * Contract a browser host implements: it exposes its URL, activity, container and extras, and
 * supports refresh and offsets.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

interface BrowserContainer {

    fun getUrl(): String?

    fun getActivity(): Activity?

    fun getContainer(): ViewGroup?

    fun getExtras(): Bundle?

    fun refresh()

    fun setOffset(offset: Long)

}
