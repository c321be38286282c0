/*
 * Forwards a reward reported by the page to LuckyCatManager as a TaskReward built from the data
 * map. The call always reports success, whether or not a reward was dispatched.
 */
package unnamed

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.model.TaskReward
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatManager

public class CustomTaskRewardMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")

        params.getMap("data")?.let {
            val data = XReadableJSONUtils.xReadableMapToJSONObject(it)
            data?.let {
                // optString and optInt fall back to "" and 0, so a missing reward_amount gives a
                // reward of 0 rather than an error.
                val taskKey = data.optString("task_key")
                val rewardType = data.optString("reward_type")
                val rewardCount = data.optInt("reward_amount")
                // Both keys must be present; otherwise nothing is dispatched and the page is not
                // told.
                if(taskKey.isNotEmpty() && rewardType.isNotEmpty()) {
                    val taskReward = TaskReward(taskKey, rewardType, rewardCount)
                    LuckyCatManager.getInstance().dispatchTaskReward(taskReward)
                }
            }
        }

        onSuccess(callback, mutableMapOf(), "success")
    }

    override fun getName(): String =
        "luckycatCustomTaskRewardCallback"
}
