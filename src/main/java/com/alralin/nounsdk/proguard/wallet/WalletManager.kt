/*
 * Holds the latest reward data and pushes it to registered listeners. Data is fetched through
 * WalletWithdrawManager.fetchRewardData, wrapped in one of two callbacks. Each callback stores the
 * result in currentReward and notifies listeners before passing it on to the caller. A repeating
 * timer also fetches with no caller. refreshReward returns the cached value unless it is forced to
 * fetch or nothing is cached yet.
 */
package com.alralin.nounsdk.proguard.wallet

import android.util.Log
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.calendar.AlarmUtils
import com.alralin.nounsdk.proguard.cash.WalletWithdrawManager
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * 提现信息查询管理类
 */
object WalletManager {

    private const val TAG = "WalletManager"
    /**
     * Values are only ever set to null, so the non-null reward always differs from them and every
     * listener is notified.
     */
    private val listeners: MutableMap<IRewardChangeListener, CurrentRewardData?> = HashMap<IRewardChangeListener, CurrentRewardData?>()

    var currentReward: CurrentRewardData? = null

    /**
     * Runs on first access to the object, so the daily timer starts then.
     */
    init {
        val timer = Timer()
        val noticeDesTroyTask: TimerTask = object : TimerTask() {
            override fun run() {

                Log.d(TAG, "info for NoticeDesTroy")

                fetchReward()
            }
        }
        // The delay from AlarmUtils is in seconds and is converted here to milliseconds for the
        // first run.
        val time = AlarmUtils.getSecondsNextEarlyMorning(0) * 1000L
        // 1000 × 60 × 60 × 24 = 86,400,000 ms, one day, used as the fixed-delay period.
        val millis = 1000L * 60 * 60 * 24
        timer.schedule(noticeDesTroyTask, time, millis)
    }

    fun fetchReward(callback: IGetRewardOneTimeCallback? = null) {
        queryCurrentReward(FetchCallback(callback))
    }

    fun updateReward(rewardData: CurrentRewardData) {
        currentReward = rewardData
        // filter copies the entries into a list, so a listener that removes itself during
        // notification does not disturb this loop.
        for (entry in listeners.entries.filter { it.value != rewardData }) {
            entry.key.notifyRewardChange(rewardData)

        }
    }


    fun refreshReward(forceRefresh: Boolean, callback: IGetRewardOneTimeCallback) {
        val cached = currentReward
        // For example, with forceRefresh false and a cached reward, onSuccess runs at once on the
        // calling thread and no query is made.
        if (forceRefresh || cached == null) {
            queryCurrentReward(RefreshCallback(callback))
        } else {
            callback.onSuccess(cached)
        }
    }

    /**
     * 添加 监听器
     * 当添加 监听器时， 检查列表中是否存在，不存在添加此监听器，存在不处理。
     */
    fun addListener(listener: IRewardChangeListener, notifyNow: Boolean = false) {
        // takeUnless yields null for a listener that is already registered, so re-adding it does
        // nothing.
        listeners.takeUnless { it.containsKey(listener) }?.let {
            it[listener] = null
            // With a cached reward, the listener is notified only if notifyNow is set. With no
            // cached reward, a fetch starts, and its result reaches the new listener.
            currentReward?.let { currentReward ->
                if (notifyNow) listener.notifyRewardChange(currentReward)
            } ?: kotlin.run {
                fetchReward()
            }
        }
    }

    /**
     * 移除 监听器
     */
    fun removeListener(listener: IRewardChangeListener) {
        listeners.remove(listener)
    }


    /**
     * 查询目前的提现信息
     * @param callback 回调
     */
    private fun queryCurrentReward(callback: IGetRewardOneTimeCallback) {
        Logger.d(TAG, "queryCurrentReward")

        WalletWithdrawManager.fetchRewardData(callback)
    }

    /**
     * Delegates to updateReward. FetchCallback repeats those steps inline.
     */
    private class RefreshCallback(private val callback: IGetRewardOneTimeCallback) : IGetRewardOneTimeCallback {
        override fun onSuccess(currentRewardData: CurrentRewardData) {
            Logger.d(TAG, "getWallet onSuccess " + currentRewardData)
            updateReward(currentRewardData)
            callback.onSuccess(currentRewardData)
        }

        /**
         * On failure, currentReward and the listeners are left untouched.
         */
        override fun onFailed(errorCode: Int, errMsg: String?) {
            Logger.d(TAG, "getWallet failed " + errorCode + ", " + errMsg)
            callback.onFailed(errorCode, errMsg)
        }
    }

    /**
     * The wrapped callback may be null for timer-driven fetches.
     */
    private class FetchCallback(private val callback: IGetRewardOneTimeCallback?) : IGetRewardOneTimeCallback {
        override fun onSuccess(currentRewardData: CurrentRewardData) {
            Logger.d(TAG, "updateWallet onSuccess " + currentRewardData)
            currentReward = currentRewardData
            for (entry in listeners.entries.filter { it.value != currentRewardData }) {
                entry.key.notifyRewardChange(currentRewardData)

            }
            callback?.onSuccess(currentRewardData)
        }

        override fun onFailed(errorCode: Int, errMsg: String?) {
            Logger.d(TAG, "updateWallet failed " + errorCode + ", " + errMsg)
            callback?.onFailed(errorCode, errMsg)
        }
    }
}
