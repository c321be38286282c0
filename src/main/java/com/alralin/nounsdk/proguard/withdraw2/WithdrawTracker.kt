package com.alralin.nounsdk.proguard.withdraw2

import com.alralin.nounsdk.proguard.event2.EventReporter

object WithdrawTracker {
    fun trackStart(scene: String) {
        EventReporter.report("luckycat_withdraw_start", Pair("scene", scene))
    }

    fun trackResult(scene: String, type: WithdrawType, code: Int) {
        EventReporter.report(
            "luckycat_withdraw_result",
            Pair("scene", scene),
            Pair("withdraw_type", if (type == WithdrawType.WX) "wx" else "alipay"),
            Pair("code", code)
        )
    }
}
