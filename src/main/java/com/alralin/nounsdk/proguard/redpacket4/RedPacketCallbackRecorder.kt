/*
 * Records red-packet dialog callbacks in call order as strings such as "onShow_<type>" and hands
 * the list to endCallback when onEnd fires.
 */
package com.alralin.nounsdk.proguard.redpacket4

import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback

class RedPacketCallbackRecorder(
    private val endCallback: (List<String>) -> Unit
) : IRedCallback {
    private val events = mutableListOf<String>()

    override fun onShow(type: DialogType) {
        events.add("onShow_${type.name}")
    }

    override fun onClick(type: DialogType, action: String) {
        events.add("onClick_${type.name}_${action}")
    }

    override fun onDismiss(type: DialogType) {
        events.add("onDismiss_${type.name}")
    }

    /**
     * Records nothing, so an open click never appears in the sequence.
     */
    override fun onOpenClick() {
    }

    override fun onCloseClick(type: DialogType) {
        events.add("onCloseClick_${type.name}")
    }

    override fun onEnd(status: EndStatus) {
        events.add("onEnd_${status.name}")
        // onEnd is the only callback that reports, and its own entry is the last item in the list.
        endCallback(events)
    }
}
