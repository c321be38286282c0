/*
 * Listens for JS bridge broadcasts and, on an "is_block" event whose data holds a Boolean "value",
 * passes it to BlockStateHelper.setBlock; other events, missing data and non-Boolean values are
 * ignored.
 */
package com.alralin.nounsdk.proguard.config3

import com.bytedance.pangrowth.reward.core.helper.BlockStateHelper
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatJsBridgeConfig
import org.json.JSONObject

class JsbBlockConfig : ILuckyCatJsBridgeConfig {

    override fun onJsbBroadcast(eventName: String?, data: JSONObject?) {
        when (eventName) {
            "is_block" -> {
                val blockConfig = if (data?.has("value") == true) data.get("value") else null
                if (blockConfig is Boolean) {
                    BlockStateHelper.setBlock(blockConfig)
                }
            }
        }
    }
}
