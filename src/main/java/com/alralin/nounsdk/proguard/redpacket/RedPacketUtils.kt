/*
 * Helpers that treat an Int as an amount in hundredths, plus a picker for the withdrawal channel.
 */
package com.alralin.nounsdk.proguard.redpacket

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.withdraw2.WithdrawType
import java.text.DecimalFormat

/**
 * Drops trailing zero decimals: 300 gives "3", 350 gives "3.5", and 355 gives "3.55".
 */
fun Int.formatAmount(): String {
    return if (this % 100 == 0) (this / 100).toString()
    else if (this % 10 == 0) DecimalFormat("0.0").format(this.toFloat() / 100)
    else DecimalFormat("0.00").format(this.toFloat() / 100)
}

/**
 * Works on whole units capped at 99: 4500 gives 45 and returns 4, while below 10 units, e.g. 700,
 * it returns 7.
 */
fun Int.getTensDigit(): Int {
    val dividedValue = (this / 100).coerceAtMost(99)
    return if (dividedValue >= 10) dividedValue / 10
    else dividedValue
}

fun Int.isBelowTen(): Boolean {
    return this / 100 < 10
}

/**
 * Returns 5 for 4500; below 10 units it returns the tenths digit instead, so 750 also gives 5.
 */
fun Int.getOnesDigit(): Int {
    val dividedValue = (this / 100).coerceAtMost(99)
    return if (dividedValue >= 10) dividedValue % 10
    else this % 100 / 10
}

fun getWithdrawType(withDrawKey: String): WithdrawType {
    Logger.d("RedUtils", "getWithDrawType: withDrawKey = $withDrawKey")
    return try {
        // Only the first comma-separated key decides. A case-insensitive _weixin suffix means WX;
        // anything else, and any thrown error, falls back to ALIPAY.
        val keys =
            withDrawKey.split(",")[0].trim()
        when {
            keys.endsWith("_weixin", true) -> {
                WithdrawType.WX
            }

            else -> {
                WithdrawType.ALIPAY
            }
        }
    } catch (e: Throwable) {
        Logger.d("RedUtils", "getWithDrawType error, withDrawKey = $withDrawKey, msg = ${e.message}")
        WithdrawType.ALIPAY
    }
}
