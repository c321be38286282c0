/*
 * Implements CashWithdrawService without any network request: both methods ignore their arguments
 * and report success with a fixed record id.
 */
package com.alralin.nounsdk.proguard.cashservice

import com.alralin.nounsdk.proguard.cashwithdraw.CashWithdrawManager

/**
 * Description: 提现mock
 */
class MockCashWithdrawService : CashWithdrawService {
    override fun withdrawWx(
        amount: Int,cashTaskKey:String,
        openId: String, accessToken:String, urlParams: Map<String, String?>, callback: CashWithdrawManager.WithdrawCallback
    ) {
        // The callback runs at once on the caller's thread, unlike the manager, which posts it to
        // the main thread.
        callback.onSuccess("123456")
    }

    override fun withdrawAlipay(
        amount: Int,cashTaskKey:String,
        alipayUserId: String, urlParams: Map<String, String?>,  callback: CashWithdrawManager.WithdrawCallback
    ) {
        callback.onSuccess("123456")
    }
}
