/*
 * Tracks the screen ad's show probability and a per-day remaining show count, and mirrors each
 * value in shared preferences. updateConfig sets the probability and daily maximum from
 * show_config.screen_ad and clamps the remaining count to that maximum. getDailyAmount refills the
 * count when the local day changes, and consumeDailyAmount takes one show off it. The fields are
 * read from preferences once, when the object is initialized.
 */
package com.alralin.nounsdk.proguard.adcontrol

import com.bytedance.ug.sdk.luckycat.utils.SharePrefHelper
import org.json.JSONObject
import java.util.TimeZone

/**
 * 开屏广告配额与概率配置。
 *
 * 从配置中读取开屏广告的展示概率与每日最大展示次数，
 * 并维护当天剩余可用次数。
 */
object ScreenAdQuota {

    private const val KEY_SHOW_PROBABILITY = "screen_show_probability"
    private const val KEY_TOTAL_AMOUNT = "screen_total_amount"
    private const val KEY_CURRENT_AMOUNT = "current_amount"
    private const val KEY_ZERO_TIME = "zero_time_stamp"

    /** 开屏广告展示概率（-1 表示未配置）。 */
    private var showProbability: Long = SharePrefHelper.getInstance().getPref(KEY_SHOW_PROBABILITY, -1L)
    /** 开屏广告每日最大展示次数。 */
    private var screenTotalAmount: Long = SharePrefHelper.getInstance().getPref(KEY_TOTAL_AMOUNT, 0L)
    /** 当前可用展示次数。 */
    private var currentAmount: Long = SharePrefHelper.getInstance().getPref(KEY_CURRENT_AMOUNT, -1L)
    /** 本地记录的零点时间戳，用于跨日重置。 */
    private var zeroTimeStamp: Long = SharePrefHelper.getInstance().getPref(KEY_ZERO_TIME, 0L)

    /** 返回开屏广告展示概率配置。 */
    fun getShowProbability(): Long {
        return showProbability
    }

    fun getDailyAmount(): Long {
        val now = System.currentTimeMillis()
        val offset = TimeZone.getDefault().getOffset(now)
        // Computes local midnight as UTC millis: shift to local time, floor to whole days, then
        // shift back. With an 8h offset (28800000) and now=100000000: 128800000 floors to
        // 86400000, and minus the offset gives 57600000.
        val zeroTime = (now + offset) / 86400000L * 86400000L - offset
        // Any mismatch, including the initial stored 0, counts as a new day and refills the count
        // to screenTotalAmount.
        if (zeroTimeStamp != zeroTime) {
            currentAmount = screenTotalAmount
            SharePrefHelper.getInstance().setPref(KEY_CURRENT_AMOUNT, currentAmount)
            zeroTimeStamp = zeroTime
            SharePrefHelper.getInstance().setPref(KEY_ZERO_TIME, zeroTimeStamp)
        }
        return currentAmount
    }

    fun updateConfig(data: JSONObject) {
        data.optJSONObject("show_config")?.let { show ->
            show.optJSONObject("screen_ad")?.let { screen ->
                showProbability = screen.optLong("show_probability", -1L)
                screenTotalAmount = screen.optLong("max_show_times", 0L)
                // -1 means no count was ever stored, so the first config starts the day with the
                // full maximum.
                if (currentAmount == -1L) {
                    currentAmount = screenTotalAmount
                    SharePrefHelper.getInstance().setPref(KEY_CURRENT_AMOUNT, currentAmount)
                }
                // A lowered maximum applies at once: 5 remaining with a new max of 3 becomes 3. A
                // raised maximum adds no shows until the next day reset.
                if (currentAmount > screenTotalAmount) {
                    currentAmount = screenTotalAmount
                    SharePrefHelper.getInstance().setPref(KEY_CURRENT_AMOUNT, currentAmount)
                }
            }
        }
        // These are written even when show_config or screen_ad is missing; in that case the
        // unchanged values are written back.
        SharePrefHelper.getInstance().setPref(KEY_SHOW_PROBABILITY, showProbability)
        SharePrefHelper.getInstance().setPref(KEY_TOTAL_AMOUNT, screenTotalAmount)
    }

    fun consumeDailyAmount() {
        // A count of 0, or the unset -1, is left unchanged, so the count never goes below zero.
        if (currentAmount > 0) {
            currentAmount--
            SharePrefHelper.getInstance().setPref(KEY_CURRENT_AMOUNT, currentAmount)
        }
    }
}
