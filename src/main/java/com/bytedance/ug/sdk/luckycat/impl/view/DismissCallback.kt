/*
 * Declares a single no-argument hook that is called to signal a dismissal.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

interface DismissCallback {
    fun onCallback()
}
