/*
 * Runs the full WithdrawManager flow, including the login check, privacy agreement, authorization
 * and fallback. It differs from AuthenticatedWithdrawService only in using MockCashWithdrawService
 * as the repository and looking up the AuthHandler registered under the "test" key.
 */
package com.alralin.nounsdk.proguard.withdrawimpl

import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.alralin.nounsdk.proguard.auth.AuthHandler
import com.alralin.nounsdk.proguard.cashservice.CashWithdrawService
import com.alralin.nounsdk.proguard.cashservice.MockCashWithdrawService
import com.alralin.nounsdk.proguard.withdraw2.RewardRequest
import com.alralin.nounsdk.proguard.withdraw2.RewardRequestCallback
import com.alralin.nounsdk.proguard.withdraw2.WithdrawManager
import com.alralin.nounsdk.proguard.withdraw2.WithdrawService

class TestWithdrawService : WithdrawService {
    override fun withdraw(
        request: RewardRequest,
        fallback: RewardRequest?,
        callback: RewardRequestCallback,
    ) {
        val repo: CashWithdrawService = MockCashWithdrawService()
        // The cast to a non-null type throws if no AuthHandler is registered under "test", so that
        // registration must exist before withdraw is called.
        val auth = ServiceManager.getInstance().getService(AuthHandler::class.java, "test") as AuthHandler
        val withdrawManager = WithdrawManager(repo, auth)
        withdrawManager.withdraw(request, fallback, callback)
    }
}
