/*
 * Decides whether a red-packet popup is shown. start() fetches popup data from the repository,
 * while requestDetail registers a reward listener whose successful result is forced to pop under
 * the given key. Both paths end in handleModel, which either opens RedPacketDialogActivity with
 * the model or reports STATUS_NOT_SHOW to the optional callback. Only the fetch path stores the
 * result on dataListener and logs it.
 */
package com.alralin.nounsdk.proguard.redpacket

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.callback.DataCallback
import com.alralin.nounsdk.proguard.callback.TaskRewardListener
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.model2.RedPopupModel
import com.alralin.nounsdk.proguard.redpacket.bridge.RewardTaskApi
import com.alralin.nounsdk.proguard.redpacket.bridge.RewardTaskBridge
import com.alralin.nounsdk.proguard.redpacket2.RedPacketLogHelper
import com.alralin.nounsdk.proguard.redpacket2.RedPacketLogParams
import com.alralin.nounsdk.proguard.withdraw2.WithdrawService

class PopupManager(
    val context: Context,
    val isLuckyCatSource: Boolean = false,
    val callback: IRedCallback? = null,
    val dataListener: RedPacketLogParams? = null,
    val repository: RewardTaskApi = RewardTaskBridge(),
    val dialogService: WithdrawService? =
        ServiceManager.getInstance().getService(WithdrawService::class.java),
    val userService: AdLoader? =
        ServiceManager.getInstance().getService(AdLoader::class.java),
) {
    fun start() {
        requestPopup()
    }

    /**
     * 先请求接口，如果接口请求到数据，就直接展示
     */
    fun requestDetail(readKey: String) {
        Logger.d(RedManager.TAG, "request detail first")
        repository.registerRewardListener(object : TaskRewardListener {
            override fun onSuccess(resp: RedPopupModel) {
                Logger.d(RedManager.TAG, "request detail success ${resp}")
                // Because copy sets pop to true, handleModel skips the server's pop decision here
                // and shows the dialog unless errNo is nonzero.
                handleModel(resp.copy(pop = true, dialogKey = readKey))
            }

            override fun onFailed(errCode: Int, msg: String) {
                Logger.d(RedManager.TAG, "request detail fail ${errCode}, ${msg}")
                // A failure ends the flow without showing anything; when callback is null, no one
                // is notified.
                callback?.onEnd(EndStatus.STATUS_NOT_SHOW)
            }
        })
    }

    /**
     * 直接请求服务端的弹窗数据
     */
    private fun requestPopup() {
        Logger.d(RedManager.TAG, "requestPopup")
        val params = mutableMapOf<String, String>()
        // The source flag is sent only when true; otherwise the params map goes out empty.
        if (isLuckyCatSource) {
            params["alralin_luckycat_source"] = 1.toString()
        }
        repository.fetchRewardTask(
            params,
            object : DataCallback {
                override fun onResult(redPopupModel: RedPopupModel) {
                    Logger.d(RedManager.TAG, "requestPopup result, ${redPopupModel}")
                    // The model is stored and logged before handleModel, so this happens whether
                    // or not the dialog ends up shown.
                    dataListener?.popupInfo = redPopupModel
                    RedPacketLogHelper.logPopupResult()
                    handleModel(redPopupModel)
                }
            },
        )
    }

    private fun handleModel(model: RedPopupModel) {
        // errNo is checked first, so an error result is never shown even when pop is true.
        if (model.errNo != 0) {
            callback?.onEnd(EndStatus.STATUS_NOT_SHOW)
            return
        }
        if (!model.pop) {
            // 服务端接口判定本弹框不应当弹出，退出
            Logger.d(RedManager.TAG, "server shown before")
            callback?.onEnd(EndStatus.STATUS_NOT_SHOW)
            return
        } else {
            Logger.d(RedManager.TAG, "show dialog")
            // The activity is started with the config manager's context, not the context held by
            // this class.
            RedPacketDialogActivity.startActivity(LuckyCatConfigManager.getInstance().context, model)
        }
    }
}
