package com.calvetec

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alralin.nounsdk.core.activity.NounDramaHistoryActivity
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.net.token.TokenHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The watch history: Home's history row and the history page, newest first, from what the server recorded. */
@RunWith(RobolectricTestRunner::class)
class DramaHistoryTest {

    private fun watch(dramaId: Long, index: Int) {
        val answer = post("/dpsdk/v1/skit/history/record/", "access_token" to TokenHelper.getInstance().token,
            "skit_id" to dramaId, "index" to index)
        assertTrue(answer, answer.contains("\"ret\":0"))
    }

    private fun titles(root: View) = views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    @Test
    fun theHistoryShowsWhatWasWatchedNewestFirst() {
        val home = startHome {
            watch(1003, 2)
            watch(1005, 7)
            watch(1003, 5)
        }
        val row = home.findViewById<View>(R.id.noun_drama_center_history_root)
        assertTrue("the history row", idleUntil { row != null && row.isShown })
        val rowList = home.findViewById<RecyclerView>(R.id.noun_drama_center_history_rv_recycler)
        assertEquals(2, rowList.adapter!!.itemCount)

        home.findViewById<View>(R.id.noun_drama_center_history_tv_more).performClick()
        val page = open(NounDramaHistoryActivity::class.java, nextStarted())
        val list = { views(page.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { (it.adapter?.itemCount ?: 0) > 0 } }
        assertTrue("the history page lists the dramas", idleUntil { list() != null })
        idleUntil(1) { false }
        val shown = titles(list()!!)
        println("history page: $shown")
        val newest = shown.indexOfFirst { it.contains("重生之商业帝国") }
        assertTrue("the last episode watched: $shown", shown.contains("观看至第5集 / 共30集"))
        assertTrue("newest first: $shown", newest >= 0 && newest < shown.indexOfFirst { it.contains("长安夜雨") })
    }
}
