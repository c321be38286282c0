/*
 * Runs at most one red packet popup flow at a time through a process-wide singleton. Every entry
 * point (the delayed auto show in init, tryShowRedPacket and tryShowRedpacketByJs) first claims
 * the mHadShownRed flag through checkDuplicated. It then builds a PopupManager wrapped in a
 * WrapperCallback. WrapperCallback logs each dialog event before passing it on to the caller's
 * callback, and its onEnd releases the flag and clears sCurRedPacket. A request that arrives while
 * a flow is active gets onEnd(EndStatus.STATUS_SHOWING) instead of a second popup.
 */
package com.bytedance.ug.sdk.luckycat.api.redpacket

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.redpacket.bridge.RewardTaskApi
import com.alralin.nounsdk.proguard.redpacket.bridge.RewardTaskBridge
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.redpacket.PopupManager
import com.alralin.nounsdk.proguard.redpacket2.EnterFrom
import com.alralin.nounsdk.proguard.redpacket2.RedPacketLogHelper
import com.alralin.nounsdk.proguard.redpacket2.RedPacketLogParams
import com.alralin.nounsdk.proguard.withdraw2.WithdrawService

/**
 * Encapsulate [PopupManager].
 */
object RedManager {

    val TAG = "RedManager"

    /**
     * Set by checkDuplicated and cleared only in WrapperCallback.onEnd, so a flow that never
     * reports onEnd keeps every later request rejected.
     */
    private var mHadShownRed = false

    /**
     * Keeps the active flow reachable while its dialogs are open; null when idle.
     */
    var sCurRedPacket: PopupManager? = null

    /**
     * Bound to the main looper, so the delayed auto show in init runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    fun init(setting: IRedPacketConfig?) {
        // A null setting makes init do nothing.
        setting?.run {
            if (autoShowRedPacket()) {
                // After 200 ms, context and callback are read from LuckyCatConfigManager; the
                // callback is used only if redPacketConfig also implements IRedCallback, otherwise
                // it is null. required keeps its default of false here, so this path is logged as
                // EnterFrom.DEV_API.
                mHandler.postDelayed({
                    val context =
                        LuckyCatConfigManager.getInstance().context
                    val callback =
                        LuckyCatConfigManager.getInstance().redPacketConfig as? IRedCallback
                    tryShowRedPacket(context, callback)
                }, 200)
            }
        }
    }

    /**
     * Show red packet unless one is already showing.
     *
     * [required] true: the call comes from SDK init, otherwise from the developer API.
     */
    fun tryShowRedPacket(
        context: Context,
        inCallback: IRedCallback?,
        required: Boolean = false,
        redPacketRepository: RewardTaskApi = RewardTaskBridge(),
        withdrawService: WithdrawService = ServiceManager.getInstance().getService(WithdrawService::class.java),
        excitingAdService: AdLoader = ServiceManager.getInstance().getService(AdLoader::class.java),
    ) {
        // Kotlin evaluates default arguments on each call, so every call without them creates a
        // new RewardTaskBridge and looks up both services through ServiceManager.
        Logger.d(TAG, "tryShowRedPacket")

        val enterFrom = if (required) EnterFrom.SDK_INIT else EnterFrom.DEV_API
        val logParams = RedPacketLogParams(enterFrom)
        // The start is logged before the duplicate check, so rejected requests still record a
        // start event.
        RedPacketLogHelper.logStart(enterFrom.name)

        // checkDuplicated both tests and claims the slot; when it returns false the flag is
        // already set.
        if (!checkDuplicated()) {
            // The second argument is false on this path and true on the JS path.
            sCurRedPacket = PopupManager(
                context,
                false,
                WrapperCallback(inCallback),
                logParams,
                redPacketRepository,
                withdrawService,
                excitingAdService
            )
            sCurRedPacket?.start()
        } else {
            // Sent straight to inCallback, not through WrapperCallback, so the running flow keeps
            // its flag and sCurRedPacket and no logEnd is written.
            inCallback?.onEnd(EndStatus.STATUS_SHOWING)
        }
    }

    /**
     * open specify red packet.
     *
     * [readKey] red packet's key.
     */
    fun tryShowRedpacketByJs(readKey: String, inCallback: IRedCallback?) {
        Logger.d(TAG, "tryShowRedpacketByJs")

        val enterFrom = EnterFrom.JSB_FORCE
        val logParams = RedPacketLogParams(enterFrom)
        RedPacketLogHelper.logStart(EnterFrom.JSB_FORCE.name)

        if (!checkDuplicated()) {
            val context = LuckyCatConfigManager.getInstance().context
            val callback = WrapperCallback(inCallback)
            // The JS path takes its context from the config, passes no withdraw or ad service, and
            // calls requestDetail(readKey) instead of start.
            sCurRedPacket = PopupManager(
                context,
                true, callback,
                logParams,
                RewardTaskBridge()
            )
            sCurRedPacket?.requestDetail(readKey)
        } else {
            inCallback?.onEnd(EndStatus.STATUS_SHOWING)
        }
    }

    /**
     * Returns true if a flow is already active; otherwise marks one active and returns false.
     */
    private fun checkDuplicated(): Boolean {
        Logger.d(TAG, "tryShowRed")

        if (mHadShownRed) {
            Logger.d(TAG, "had shown, skip")
            return true
        }
        mHadShownRed = true
        return false
    }

    /**
     * Decorator that adds logging to each event and resets RedManager's state when the flow ends;
     * a null callback still gets logging and reset.
     */
    class WrapperCallback(val callback: IRedCallback?) : IRedCallback {

        override fun onShow(type: DialogType) {
            when(type) {
                DialogType.RED_PACKET -> {
                    RedPacketLogHelper.logRedPacketShow()
                }
                DialogType.RED_DONE -> {
                    RedPacketLogHelper.logRedDoneDialogShow()
                }
                DialogType.WITHDRAW -> {
                    RedPacketLogHelper.logWithdrawDialogShow()
                }
                DialogType.RED_AGAIN_RESULT -> {
                    RedPacketLogHelper.logRedResultDialogShow()
                }
                else -> {

                }
            }
            callback?.onShow(type)
        }

        override fun onDismiss(type: DialogType) {
            callback?.onDismiss(type)
        }

        override fun onCloseClick(type: DialogType) {
            when(type) {
                DialogType.RED_PACKET -> {
                    RedPacketLogHelper.logRedPacketClose()
                }
                DialogType.RED_DONE -> {
                    RedPacketLogHelper.logRedDoneDialogClose()
                }
                DialogType.WITHDRAW -> {
                    RedPacketLogHelper.logWithdrawDialogClose()
                }
                else -> {

                }
            }
            callback?.onCloseClick(type)
        }

        override fun onOpenClick() {
            RedPacketLogHelper.logRedPacketOpen()
            callback?.onOpenClick()
        }

        override fun onClick(type: DialogType, action: String) {
            when(type) {
                DialogType.RED_DONE -> {
                    RedPacketLogHelper.logRedDoneDialogClick(action)
                }
                else -> {

                }
            }
            callback?.onClick(type, action)
        }

        /**
         * The order is forward, then log, then reset, so a new show requested from inside the
         * caller's onEnd still sees the flag set and is answered with STATUS_SHOWING.
         */
        override fun onEnd(status: EndStatus) {
            callback?.onEnd(status)
            RedPacketLogHelper.logEnd(status)

            mHadShownRed = false
            sCurRedPacket = null
        }
    }
}
