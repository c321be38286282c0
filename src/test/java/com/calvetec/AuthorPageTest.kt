package com.calvetec

import android.app.Dialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.bytedance.sdk.dp.core.act.DPAuthor2Activity
import com.bytedance.sdk.dp.core.act.DPReportActivity
import com.bytedance.sdk.dp.core.business.buauthor.AuthorParams
import com.bytedance.sdk.dp.model.UserInfo
import com.calvetec.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The drama SDK's author page: the author's works and mixes, follow, report and block. */
@RunWith(RobolectricTestRunner::class)
class AuthorPageTest {

    @Test
    fun theAuthorPageShowsWorksAndMixesAndFollowsReportsAndBlocks() {
        startHome()
        DPAuthor2Activity.go(null, UserInfo().apply { userId = "5001" }, "hotsoon_video_detail_draw", "", AuthorParams.build(), null)
        val page = open(DPAuthor2Activity::class.java, nextStarted())
        val works = page.findViewById<RecyclerView>(R.id.ttdp_author2_recycler)
        assertTrue("the author's works", idleUntil { (works.adapter?.itemCount ?: 0) == 3 })
        assertTrue("the author's mix", idleUntil { shownTexts(page.window.decorView).any { it.contains("放映厅精选") } })
        // turned (made again with its intent), the page keeps its author
        val turned = Robolectric.buildActivity(DPAuthor2Activity::class.java, page.intent).setup().recreate().get()
        assertTrue("a turned page lists the works", idleUntil { (turned.findViewById<RecyclerView?>(R.id.ttdp_author2_recycler)?.adapter?.itemCount ?: 0) == 3 })

        val follow = page.findViewById<TextView>(R.id.ttdp_author2_header_btn_follow)
        follow.performClick()
        assertTrue(idleUntil { follow.text == "已关注" })

        page.findViewById<View>(R.id.ttdp_author2_title_menu).performClick()
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(R.id.ttdp_share_item_report).performClick()
        val report = open(DPReportActivity::class.java, nextStarted())
        val reasons = report.findViewById<RecyclerView>(R.id.ttdp_report_list)
        idleUntil(1) { false }
        reasons.getChildAt(0).performClick()
        report.findViewById<View>(R.id.ttdp_btn_report_commit).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "举报成功" })

        page.findViewById<View>(R.id.ttdp_author2_title_menu).performClick()
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(R.id.ttdp_share_item_block).performClick()
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(R.id.ttdp_author_follow_no).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "已拉黑" })
        assertEquals(1, StandIn.server.requests().count { it.endsWith("/dpsdk/v1/user/relation/") })
    }
}
