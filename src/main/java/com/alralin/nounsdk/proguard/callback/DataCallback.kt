/*
 * Single-method callback that hands back a popup model as its result.
 */
package com.alralin.nounsdk.proguard.callback

import com.alralin.nounsdk.proguard.model2.RedPopupModel

interface DataCallback {
    fun onResult(data : RedPopupModel)
}
