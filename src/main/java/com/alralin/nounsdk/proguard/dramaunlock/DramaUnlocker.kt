/*
 * Opens an unlock dialog for drama episodes after fetching unlock details from UnlockVideoManager.
 * startUnlock reads unlock_count from the schema, wraps the caller's callback so the unlocking
 * flag clears on either outcome, stores the new unlocker in the companion's instance and calls
 * requestUnlock. On success the reward list is rebuilt and rit and taskKey are cached in the
 * companion; if a later detail request fails, those cached values still let the dialog open with
 * only the drama reward. Both paths report 73002 when the context yields no live activity.
 */
package com.alralin.nounsdk.proguard.dramaunlock

import android.content.Context
import android.net.Uri
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

class DramaUnlocker(val context: Context, val dramaCount: Int, val callback: IGoRewardCallback) {
    fun requestUnlock() {
        // Setting instance here as well keeps it pointing at the unlocker that made the latest
        // request, even when requestUnlock is called without startUnlock.
        instance = this
        UnlockVideoManager.requestUnlockDetail(object: UnlockCallback {
            override fun onSuccess(model: UnlockDetail) {
                // rit and taskKey are kept in companion fields so a later failed request can still
                // build a model.
                cachedTitle = model.rit
                cachedImage = model.taskKey
                val adjustedRewards = mutableListOf<Reward>()
                // The drama reward always comes first, carrying dramaCount, followed by at most
                // one exp and one rmb reward from the server, so server rewards [rmb, exp, exp]
                // become [drama, exp, rmb]; other reward types are dropped.
                adjustedRewards.add(Reward("drama", dramaCount))
                model.rewardList.firstOrNull { it.rewardType == "exp" }?.let { adjustedRewards.add(it) }
                model.rewardList.firstOrNull { it.rewardType == "rmb" }?.let { adjustedRewards.add(it) }
                val adjustedModel = model.copy(rewardList = adjustedRewards)

                val activity = ContextUtils.getActivity(context)
                if (activity == null || activity.isFinishing || activity.isDestroyed) {
                    callback.onFail(73002, "activity not available")
                    return
                }
                val dialog = UnlockDialog(activity, dramaCount)
                dialog.showDetail(adjustedModel)
            }

            override fun onFail(code: Int, msg: String) {
                Logger.d("DramaUnlock", "detail fail, $code $msg")
                // Without both cached values there is nothing to show, so the server's code and
                // message go straight to the caller.
                if (cachedTitle.isNullOrEmpty() || cachedImage.isNullOrEmpty()) {
                    callback.onFail(code, msg)
                    return
                } else {
                    Logger.d("DramaUnlock", "detail fail, $code $msg, use cache $cachedTitle $cachedImage")
                    // The fallback model carries only the drama reward, because the exp and rmb
                    // rewards come only from a server reply.
                    val adjustedModel = UnlockDetail(mutableListOf(Reward("drama", dramaCount)), cachedTitle!!, cachedImage!!)
                    val activity = ContextUtils.getActivity(context)
                    if (activity == null || activity.isFinishing || activity.isDestroyed) {
                        callback.onFail(73002, "activity not available")
                        return
                    }
                    val dialog = UnlockDialog(activity, dramaCount)
                    dialog.showDetail(adjustedModel)
                }
            }
        })
    }

    companion object {
        /**
         * Set true by startUnlock and cleared by UnlockCallbackWrapper when either outcome
         * arrives.
         */
        private var unlocking = false
        var instance: DramaUnlocker? = null

        /**
         * As companion state these outlive any one unlocker, and only a successful detail request
         * fills them.
         */
        var cachedTitle: String? = null
        var cachedImage: String? = null

        fun startUnlock(context: Context, schema: String, callback: IGoRewardCallback) {
            val uri = Uri.parse(schema)
            // A missing unlock_count gives 0, while a non-numeric value makes toInt throw
            // NumberFormatException.
            val dramaCount = uri.getQueryParameter("unlock_count")?.toInt() ?: 0
            instance = DramaUnlocker(context, dramaCount, UnlockCallbackWrapper(callback))
            unlocking = true
            instance?.requestUnlock()
        }
    }

    private class UnlockCallbackWrapper(private val callback: IGoRewardCallback): IGoRewardCallback() {
        override fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) {
            // The base implementation runs first, then the flag clears, then the caller's callback
            // receives the same arguments.
            super.onSuccess(extra, exposeView)
            unlocking = false
            callback.onSuccess(extra, exposeView)
        }

        override fun onFail(code: Int, msg: String) {
            super.onFail(code, msg)
            unlocking = false
            callback.onFail(code, msg)
        }
    }
}
