/*
 * Settings for NounSDK.init: context drives the network check, siteId goes to mediation ad init,
 * and the whole object reaches the internal instance.
 */
package com.alralin.nounsdk.api

import android.content.Context
import com.bytedance.alralin.reward.api.RewardConfig
import com.bytedance.sdk.dp.DPSdkConfig

class NounSdkConfig(
    var context: Context,
    var siteId: String,
    var appId: String,
    var dpConfig: DPSdkConfig,
    var dpConfigName: String,
    var rewardConfg: RewardConfig
) {
    var debug = false
}
