/*
 * Receives the result of a reward request made to unlock episodes of one drama. On success it
 * raises the saved progress for the drama by one lock batch, tells the optional player callback
 * the reward arrived, and shows the unlock dialog. On failure it closes the detail activity and
 * logs the code and message.
 */
package com.alralin.nounsdk.core.activity

import android.util.Log
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.alralin.nounsdk.core.DramaCache
import com.alralin.nounsdk.core.view.detail.DramaUnlockDialog
import org.json.JSONObject

class DramaUnlockCallback internal constructor(
    private val drama: DPDrama,
    private val activity: NounDramaDetailActivity,
    private val callback: IDPDramaListener.Callback?
) : IGoRewardCallback() {


    /**
     * For example, max progress 10 with lock count 5 saves 15 for drama.id.
     */
    override fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) {
        super.onSuccess(extra, exposeView)

        // Extend the unlocked progress by the lock count
        DramaCache.DramaRepository.saveProgress(
            drama.id,
            DramaCache.DramaRepository.getMaxProgress(
                drama,
                 NounDramaDetailActivity.freeCountOf(activity),
                 NounDramaDetailActivity.lockCountOf(activity)
            ) + NounDramaDetailActivity.lockCountOf(activity)
        )

        // With a null callback only the dialog is shown.
        callback?.onDramaRewardArrived()
        DramaUnlockDialog(activity).show()
    }

    override fun onFail(code: Int, message: String?) {
        super.onFail(code, message)

        // Any failed unlock takes the user out of the detail screen before the error is logged.
        activity.finish()

        Log.e("DramaDetailActivity", "drama unlock failed, code = $code, message = $message")
    }
}
