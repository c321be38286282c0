package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import com.alralin.nounsdk.proguard.reward.ExpTaskRepository
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate.WxRotateDialogActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger

class ShowLotteryPopupMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatShowLotteryPopup"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val detail = params.getMap("data")?.let {
            ExpTaskRepository.parseWxTask(XReadableJSONUtils.xReadableMapToJSONObject(it))
        } ?: run {
            onFailure(callback, 0, "lottery data invalid")
            return
        }
        WxRotateDialogActivity.startActivity(activity, detail)
        onSuccess(callback, mutableMapOf(), "success")
    }
}
