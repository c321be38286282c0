package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ug.sdk.luckycat.impl.view.loading.i

object LoadingViewHolder {
   @JvmStatic
   var loadingView: i? = null
}
