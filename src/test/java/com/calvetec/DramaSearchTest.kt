package com.calvetec

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity
import com.alralin.nounsdk.core.activity.NounDramaSearchActivity
import com.alralin.nounsdk.noun_lite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The drama search from Home: an empty query is refused, a query finds its dramas (fuzzy), another finds none. */
@RunWith(RobolectricTestRunner::class)
class DramaSearchTest {

    @Test
    fun aQueryShowsItsDramasAndATapOpensOne() {
        val home = startHome()
        assertTrue(idleUntil { home.findViewById<View>(R.id.noun_drama_center_header_iv_search) != null })
        home.findViewById<View>(R.id.noun_drama_center_header_iv_search).performClick()
        val search = open(NounDramaSearchActivity::class.java, nextStarted())
        idleUntil(1) { false }
        val input = search.findViewById<EditText>(R.id.ttdp_drama_search_input)
        val results = search.findViewById<RecyclerView>(R.id.ttdp_grid_drama_recycler_view)
        val titles = { views(results).filterIsInstance<TextView>().map { it.text.toString() } }

        search.findViewById<View>(R.id.ttdp_drama_search_btn).performClick()
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast())

        input.setText("战神")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue("the fuzzy search finds titles and categories", idleUntil { results.adapter!!.itemCount == 4 })
        idleUntil(1) { false }
        assertTrue(titles().toString(), titles().containsAll(listOf("归来之战神", "战神归来", "龙王殿", "北境之王")))
        assertEquals("all shown: no more", View.VISIBLE, search.findViewById<View>(R.id.ttdp_no_more_hint_tv).visibility)

        results.getChildAt(0).performClick()
        assertEquals(NounDramaDetailActivity::class.java.name, nextStarted().component!!.className)

        input.setText("无此剧名")
        search.findViewById<View>(R.id.ttdp_drama_search_btn).performClick()
        assertTrue(idleUntil(5) { StandIn.server.requests().count { it.endsWith("/dpsdk/v1/skit/search/") } == 2 })
        idleUntil(1) { false }
        assertEquals("no result", 0, results.adapter!!.itemCount)
    }
}
