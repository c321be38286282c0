/*
 * Holds one process-wide loading dialog reference, null until something assigns it.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ug.sdk.luckycat.impl.view.loading.LoadingDialog

object LoadingViewHolder {
   @JvmStatic
   var loadingView: LoadingDialog? = null
}
