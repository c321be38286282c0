package com.alralin.nounsdk.proguard.cashservice

import com.alralin.nounsdk.proguard.cashwithdraw.CashWithdrawManager

/**
 * Description:提现业务接口
 */
interface CashWithdrawService {
    /**
     * 微信提现接口
     */
    fun withdrawWx(
        cashAmount: Int, cashTaskKey:String,
        openId: String, accessToken:String, urlParams: Map<String, String?>, callback: CashWithdrawManager.WithdrawCallback
    )

    /**
     * alipay提现接口
     */
    fun withdrawAlipay(
        cashAmount: Int,cashTaskKey:String,
        alipayUserId: String, urlParams: Map<String, String?>, callback: CashWithdrawManager.WithdrawCallback
    )
}
