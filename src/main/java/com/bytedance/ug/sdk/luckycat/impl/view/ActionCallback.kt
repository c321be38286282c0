/*
 * Declares a single no-argument hook that views invoke to signal an action.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

interface ActionCallback {
    fun onAction()
}
