/*
 * A self-test unit that opens a red-packet popup wired to named service implementations and checks
 * the callbacks it produces. The three services are looked up by identity when the unit is
 * constructed. test shows the popup with a RedPacketCallbackRecorder, and when the flow ends the
 * recorded events are compared in order against expectedEvents, reporting the first mismatch or
 * success.
 */
package com.alralin.nounsdk.proguard.redpacket4

import android.content.Context
import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.detect.StepGuide
import com.bytedance.ug.sdk.detect.Visibility
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.redpacket.RedPacketApi
import com.alralin.nounsdk.proguard.withdraw2.WithdrawService

class RedPacketUnit(
    private val name: String,
    private val identityRedService: String,
    private val identityAdService: String?,
    private val identityWithdrawService: String,
    val expectedEvents: List<Pair<String, String>>
) : IUnit {
    private var redPacketService = ServiceManager.getInstance().getService(RedPacketApi::class.java, identityRedService)
    private var withdrawService = ServiceManager.getInstance().getService(WithdrawService::class.java, identityWithdrawService)
    /**
     * With no ad identity given, the default AdLoader registration is used.
     */
    private var adService = identityAdService?.let { ServiceManager.getInstance().getService(AdLoader::class.java, it) }
        ?: ServiceManager.getInstance().getService(AdLoader::class.java)

    override fun visibility(): Visibility {
        return super.visibility()
    }

    override fun name(): String {
        return name
    }

    override fun guide(): List<StepGuide> {
        val guides = mutableListOf<StepGuide>()
        guides.add(StepGuide("请点击上方按钮"))
        guides.add(StepGuide("请按正常流程操作：开红包->提现"))
        return guides
    }

    override fun test(context: Context, callback: IUnitResultCallback) {
        val config = LuckyCatConfigManager.getInstance()
        val appContext = config.context
        val recorder = RedPacketCallbackRecorder { events ->
            for (index in 0 until minOf(events.size, expectedEvents.size)) {
                if (events[index] != expectedEvents[index].first) {
                    callback.onFail("${expectedEvents[index].second}, \r\n$events")
                    return@RedPacketCallbackRecorder
                }
            }
            // Reached when every shared position matched but one list is longer, because the flow
            // ended early or produced extra events. In that case the generic message is used.
            if (events.size != expectedEvents.size) {
                callback.onFail("未知错误，请联系技术支持: \r\n$events")
                return@RedPacketCallbackRecorder
            }
            callback.onSuccess("建议您继续自测业务中的新人红包")
        }
        // Uses the config's context, not the context passed to test.
        redPacketService.showPopup(appContext, recorder, withdrawService, adService)
    }
}
