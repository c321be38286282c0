package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import android.app.Activity
import android.content.DialogInterface
import com.alralin.nounsdk.proguard.ad.ExtendedAdListener
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.reward.ProcessModel
import com.alralin.nounsdk.proguard.reward.WxReward
import com.alralin.nounsdk.proguard.withdraw2.RewardRequestCallback
import com.alralin.nounsdk.proguard.withdraw2.RewardResponse
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.impl.wallet.dialog.WithDrawSuccessDialogActivity
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

internal class RewardResultShowListener(private val listener: RotateListener) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        Logger.d(WxRotateDialogActivity.TAG, "reward result shown, reward = ${listener.result}")
    }
}

internal class RewardResultDismissListener(private val listener: RotateListener) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        listener.owner.finish()
    }
}

internal class CloseOnEndRunnable(private val listener: RotateListener) : Runnable {
    override fun run() {
        if (RotateDialogManager.instance?.isCloseOnEnd == true) {
            listener.owner.finish()
        }
    }
}

internal class LoginThenWithdrawCallback(
    private val listener: RotateListener,
    private val act: Activity,
    private val delay: AtomicReference<Long?>
) : ILoginCallback {
    override fun loginSuccess() {
        listener.requestReward(act, delay.get() ?: 500L)
    }

    override fun loginFailed(errorCode: Int, msg: String?) {
        Logger.d(WxRotateDialogActivity.TAG, "login failed before wx withdraw, $errorCode $msg")
        RotateDialogManager.instance?.callback?.onEnd(-1)
        listener.owner.isRotating = false
    }
}

internal class WxWithdrawCallback(private val act: Activity) : RewardRequestCallback {
    override fun onSuccess(resp: RewardResponse) {
        WithDrawSuccessDialogActivity.startActivity(act, resp.amount, resp.type)
    }

    override fun onError(errCode: Int, msg: String) {
        Logger.d(WxRotateDialogActivity.TAG, "wx withdraw failed, $errCode $msg")
        LuckyCatConfigManager.getInstance().showToast(act, msg)
    }
}

internal class FinishRunnable(private val listener: RotateListener) : Runnable {
    override fun run() {
        listener.owner.finish()
    }
}

internal class RotateRewardAdListener(private val listener: RotateListener) : ExtendedAdListener() {
    override fun onExtraReward(awardAgain: Boolean, rewardExt: JSONObject?) {
        super.onExtraReward(awardAgain, rewardExt)
        val data = rewardExt ?: return
        val processJson = data.optJSONObject("process_info")
        val process = if (processJson != null) {
            ProcessModel(
                processJson.optInt("limits"),
                processJson.optInt("action_times"),
                processJson.optInt("times"),
                processJson.optInt("daily_times"),
                processJson.optInt("complete_status")
            )
        } else {
            listener.owner.taskDetail.processModel
        }
        val reward = WxReward(
            process,
            data.optInt("node_no"),
            data.optString("reward_type"),
            data.optInt("reward_amount"),
            data.optInt("withdraw_amount"),
            data.optString("withdraw_key")
        )
        listener.owner.rotateTo(reward)
    }

    override fun onAllDone(rewarded: Boolean, rewardGranted: Boolean) {
        super.onAllDone(rewarded, rewardGranted)
        if (!rewardGranted) {
            listener.owner.rotateFailed()
        }
    }
}
