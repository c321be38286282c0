/*
 * Each call builds a new fragment as an IDPWidget: DramaCenterFragment for home and
 * RewardPendantFragment for feed.
 */
package com.alralin.nounsdk.proguard.monitor

import com.bytedance.sdk.dp.IDPWidget
import com.alralin.nounsdk.core.center.DramaCenterFragment
import com.alralin.nounsdk.core.center.RewardPendantFragment

/**
 * Widget创建Helper，统一管理IDPWidget创建
 */
object NounWidgetHelper {
    
    fun createHomeWidget(): IDPWidget {
        return DramaCenterFragment()
    }
    
    fun createFeedWidget(): IDPWidget {
        return RewardPendantFragment()
    }
}
