/*
 * Fetches a page's widget task keys from the page-settings endpoint, and turns pendant keys into
 * pendant views created by RewardSDK. requestWidgetTasks moves the POST onto a ThreadPlus worker,
 * and each outcome that calls back does so on the UI thread, as either onPathList or onFailure.
 * createPendants starts one asynchronous creation per recognised key. The per-type callback
 * classes share one counter, one key-to-view map and one refreshable list, and whichever finishes
 * last reports the views in key order through PendantCallback.
 */
package com.alralin.nounsdk.proguard.settings2

import android.app.Activity
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelUpPendant
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWxPendant
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelUpPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WxPendantConfig
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.device.ApiResponse
import com.alralin.nounsdk.proguard.device.NetworkHelper
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object PendantManager {

    /**
     * Wraps the key as the page_key field and returns at once; the callback runs later on the UI
     * thread.
     */
    fun requestWidgetTasks(taskKey: String, callback: EncryptPathCallback) {
        val requestData = JSONObject().apply { put("page_key", taskKey) }
        ThreadPlus.submitRunnable { fetchWidgetTasks(requestData, callback) }
    }

    /**
     * Runs on the worker thread, so it blocks on the POST; each branch posts its result to the UI
     * thread rather than calling the callback here.
     */
    private fun fetchWidgetTasks(requestData: JSONObject, callback: EncryptPathCallback) {
        val response: NetResponse = NetworkHelper.executePost(
            20480, NetworkHelper.buildUrl("/sp/api/init/page_settings"), requestData, null
        )
        // An empty body counts as no response and ends in notifyEmptyResponse through the outer
        // run block.
        val content = response.takeIf { it.content.isNotEmpty() }

        content?.also {
            // Unparseable JSON reports a failure, and the return leaves fetchWidgetTasks entirely
            // because also is inline.
            val apiResponse = try {
                ApiResponse.parse(JSONObject(it.content))
            } catch (e: JSONException) {
                ThreadPlus.runInUIThread { notifyRequestFailed(callback) }
                return
            }
            if (apiResponse.isSuccess) {
                // When the response succeeds but carries no data object, neither branch below runs
                // and the callback is not called.
                apiResponse.data?.let { data ->
                    val widgetKeys = data.optJSONArray("widget_task_keys")
                    // A missing widget_task_keys array is reported as a failure, but an empty
                    // array is delivered as an empty list.
                    widgetKeys?.let { keys ->
                        ThreadPlus.runInUIThread { deliverTaskKeys(keys, callback) }
                    } ?: run {
                        ThreadPlus.runInUIThread { notifyNoTasks(callback) }
                    }
                }
            } else {
                ThreadPlus.runInUIThread { notifyRequestFailed(callback) }
            }
        } ?: run {
            ThreadPlus.runInUIThread { notifyEmptyResponse(callback) }
        }
    }

    /**
     * Copies the array in order; every element must be a string, since the cast throws
     * ClassCastException for numbers or objects.
     */
    private fun deliverTaskKeys(arr: JSONArray, callback: EncryptPathCallback) {
        val keys = ArrayList<String>().apply {
            for (i in 0 until arr.length()) add(arr.get(i) as String)
        }
        callback.onPathList(keys)
    }

    /**
     * All three notify helpers end in the same onFailure, so the callback cannot tell a missing
     * key list from a failed or empty response.
     */
    private fun notifyNoTasks(callback: EncryptPathCallback) = callback.onFailure()
    private fun notifyRequestFailed(callback: EncryptPathCallback) = callback.onFailure()
    private fun notifyEmptyResponse(callback: EncryptPathCallback) = callback.onFailure()

    /**
     * Create up to 3 pendant views; the callback fires once every key has been handled
     */
    fun createPendants(
        activity: Activity?,
        enterFrom: String,
        pendantKeys: List<String>,
        callback: PendantCallback
    ) {
        // Only the first three keys are used and the rest are dropped; remaining starts at that
        // count and each key, handled or not, lowers it by one, so the one that reaches zero fires
        // onPendantsLoaded.
        val limited = pendantKeys.take(3)
        // Ref.IntRef gives every callback the same mutable counter; for keys [sign_in, foo,
        // timer_redpack] it starts at 3, foo drops it to 2 at once, and the second SDK callback to
        // return drops it to 0.
        val remaining = Ref.IntRef()
        remaining.element = limited.size
        val pendantMap = mutableMapOf<String, IPendantView>()
        val refreshables = mutableListOf<IRefreshable>()

        // With no activity no view is built and the callback is never called; the same holds for
        // an empty key list, where the loop does not run.
        if (activity == null) return

        // Duplicate keys each start a creation and each decrement the counter; the later view
        // overwrites the earlier one in the map, and collectPendants lists it once per occurrence.
        for (key in limited) {
            when (key) {
                "timer_redpack" -> {
                    val config = PendantConfig(activity)
                    RewardSDK.createPendantView(config, TimerPendantCallback(
                        pendantMap, remaining, callback, limited, refreshables
                    ))
                }
                "exp_video_total" -> {
                    val config = LevelUpPendantConfig(activity, enterFrom)
                    RewardSDK.createPendantView(config, LevelUpPendantCallback(
                        pendantMap, refreshables, remaining, callback, limited
                    ))
                }
                "wx_video_total" -> {
                    val config = WxPendantConfig(activity, enterFrom)
                    RewardSDK.createPendantView(config, WxPendantCallback(
                        pendantMap, refreshables, remaining, callback, limited
                    ))
                }
                "sign_in" -> {
                    val config = PendantConfig(activity)
                    RewardSDK.createPendantView(config, SignInPendantCallback(
                        pendantMap, remaining, callback, limited, refreshables
                    ))
                }
                else -> {
                    // Unrecognised keys count as done immediately, so a list of only unknown keys
                    // reports an empty pendant list synchronously.
                    remaining.element -= 1
                    if (remaining.element == 0) {
                        callback.onPendantsLoaded(collectPendants(limited, pendantMap), refreshables)
                    }
                }
            }
        }
    }

    /**
     * Builds the result in the order of keys, skipping any key with no view because its creation
     * failed or the key was unknown.
     */
    private fun collectPendants(
        keys: List<String>,
        map: Map<String, IPendantView>
    ): List<IPendantView> {
        val result = mutableListOf<IPendantView>()
        for (key in keys) {
            result.add(map[key] ?: continue)
        }
        return result
    }

    /**
     * Stores the timer view under its key but, unlike the level-up and Wx callbacks, does not add
     * it to refreshables.
     */
    class TimerPendantCallback(
        private val map: MutableMap<String, IPendantView>,
        private val ref: Ref.IntRef,
        private val callback: PendantCallback,
        private val keys: List<String>,
        private val refreshables: MutableList<IRefreshable>
    ) : IPendantViewCreatedCallback<ITimerPendantView> {

        override fun onSuccess(pendantView: ITimerPendantView) {
            onTimerPendantCreated(pendantView)
        }

        fun onTimerPendantCreated(view: ITimerPendantView) {
            map["timer_redpack"] = view
            decrementAndCheck()
        }

        /**
         * A failure still counts toward the shared counter, so one failed pendant doesn't stop the
         * others being reported.
         */
        override fun onFailed(errorCode: Int, message: String?) = decrementAndCheck()

        private fun decrementAndCheck() {
            ref.element--
            if (ref.element == 0) {
                callback.onPendantsLoaded(collectPendants(keys, map), refreshables)
            }
        }
    }

    /**
     * Besides storing its view under exp_video_total, this callback adds the view to the shared
     * refreshables list handed to onPendantsLoaded.
     */
    class LevelUpPendantCallback(
        private val map: MutableMap<String, IPendantView>,
        private val refreshables: MutableList<IRefreshable>,
        private val ref: Ref.IntRef,
        private val callback: PendantCallback,
        private val keys: List<String>
    ) : IPendantViewCreatedCallback<ILevelUpPendant> {

        override fun onSuccess(pendantView: ILevelUpPendant) {
            onLevelUpPendantCreated(pendantView)
        }

        fun onLevelUpPendantCreated(view: ILevelUpPendant) {
            map["exp_video_total"] = view
            refreshables.add(view)
            decrementAndCheck()
        }

        override fun onFailed(errorCode: Int, message: String?) = decrementAndCheck()

        private fun decrementAndCheck() {
            ref.element--
            if (ref.element == 0) {
                callback.onPendantsLoaded(collectPendants(keys, map), refreshables)
            }
        }
    }

    /**
     * Works like LevelUpPendantCallback, storing the view under wx_video_total and adding it to
     * refreshables.
     */
    class WxPendantCallback(
        private val map: MutableMap<String, IPendantView>,
        private val refreshables: MutableList<IRefreshable>,
        private val ref: Ref.IntRef,
        private val callback: PendantCallback,
        private val keys: List<String>
    ) : IPendantViewCreatedCallback<IWxPendant> {

        override fun onSuccess(pendantView: IWxPendant) {
            onWxPendantCreated(pendantView)
        }

        fun onWxPendantCreated(view: IWxPendant) {
            map["wx_video_total"] = view
            refreshables.add(view)
            decrementAndCheck()
        }

        override fun onFailed(errorCode: Int, message: String?) = decrementAndCheck()

        private fun decrementAndCheck() {
            ref.element--
            if (ref.element == 0) {
                callback.onPendantsLoaded(collectPendants(keys, map), refreshables)
            }
        }
    }

    class SignInPendantCallback(
        private val map: MutableMap<String, IPendantView>,
        private val ref: Ref.IntRef,
        private val callback: PendantCallback,
        private val keys: List<String>,
        private val refreshables: MutableList<IRefreshable>
    ) : IPendantViewCreatedCallback<ISigninPendantView> {

        override fun onSuccess(pendantView: ISigninPendantView) {
            onSignInPendantCreated(pendantView)
        }

        fun onSignInPendantCreated(view: ISigninPendantView) {
            map["sign_in"] = view
            // The counter is decremented before the listener is registered, so onPendantsLoaded
            // may already have run by the time the listener is attached.
            decrementAndCheck()
            view.registerEventListener(SignInEventListener())
        }

        override fun onFailed(errorCode: Int, message: String?) = decrementAndCheck()

        private fun decrementAndCheck() {
            ref.element--
            if (ref.element == 0) {
                callback.onPendantsLoaded(collectPendants(keys, map), refreshables)
            }
        }

        class SignInEventListener : IEventListener {
            override fun onEvent(eventName: String, params: Map<String, String>?) {
                // Sign-in events are ignored
            }
        }
    }
}
