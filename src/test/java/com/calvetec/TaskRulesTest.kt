package com.calvetec

import com.alralin.nounsdk.proguard.model2.RedPacketModel
import com.alralin.nounsdk.proguard.model2.canInspireAd
import com.alralin.nounsdk.proguard.model2.canWithdraw
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.TaskRoutes

/**
 * The rules the reward tasks rest on: how sign-in days count, and which button the red packet's done dialog offers.
 */
class TaskRulesTest {

    @Test
    fun signInDaysCountAnUnbrokenRunOfSevenThenStartAgain() {
        val today = "2026-12-11"
        val yesterday = "2026-12-10"
        assertEquals("a first sign-in is day 1", 1, TaskRoutes.signDay(0, "", today, yesterday))
        assertEquals("a sign-in the day after counts on", 3, TaskRoutes.signDay(2, yesterday, today, yesterday))
        assertEquals("today already signed stays that day", 3, TaskRoutes.signDay(3, today, today, yesterday))
        assertEquals("a missed day starts again", 1, TaskRoutes.signDay(5, "2026-12-08", today, yesterday))
        assertEquals("after day 7 the week starts again", 1, TaskRoutes.signDay(7, yesterday, today, yesterday))
    }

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
