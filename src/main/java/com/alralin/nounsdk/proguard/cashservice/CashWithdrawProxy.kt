/*
 * Passes each CashWithdrawService call unchanged to the CashWithdrawManager singleton, so callers
 * behind the interface get its background request and main-thread callback.
 */
package com.alralin.nounsdk.proguard.cashservice

import com.alralin.nounsdk.proguard.cashwithdraw.CashWithdrawManager

/**
 * Description:提现业务
 */
class CashWithdrawProxy : CashWithdrawService {
    /**
     * Arguments keep their order and are not checked here; any validation happens in the manager
     * or on the server.
     */
    override fun withdrawWx(cashAmount: Int,cashTaskKey:String,openId: String, accessToken:String, urlParams: Map<String, String?>, callback: CashWithdrawManager.WithdrawCallback) {
        CashWithdrawManager.withdrawWx(cashAmount,cashTaskKey,openId,accessToken,urlParams,callback)
    }

    override fun withdrawAlipay(cashAmount: Int,cashTaskKey:String,alipayUserId: String, urlParams: Map<String, String?>,  callback: CashWithdrawManager.WithdrawCallback) {
        CashWithdrawManager.withdrawAlipay(cashAmount,cashTaskKey,alipayUserId,urlParams,callback)
    }
}
