package com.calvetec

import com.alralin.nounsdk.proguard.model2.RedPacketModel
import com.alralin.nounsdk.proguard.model2.canInspireAd
import com.alralin.nounsdk.proguard.model2.canWithdraw
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules the reward tasks rest on: which button the red packet's done dialog offers.
 */
class TaskRulesTest {

    @Test
    fun theRedPacketsDoneDialogOffersWithdrawAnAdOrOk() {
        val withdraw = RedPacketModel(withdrawDisplay = "立即提现", withdrawTaskKey0 = "wx_withdraw", withdrawAmount0 = 30)
        assertTrue(withdraw.canWithdraw())
        val ad = RedPacketModel(adTaskKey = "newbie_redpack_ad", adRit = 102345, adAmount = 500)
        assertFalse(ad.canWithdraw())
        assertTrue(ad.canInspireAd())
        val ok = RedPacketModel(adTaskKey = "newbie_redpack_ad", adRit = 0, adAmount = 500)
        assertFalse("no ad without its rit", ok.canInspireAd())
        assertFalse(ok.canWithdraw())
    }
}
