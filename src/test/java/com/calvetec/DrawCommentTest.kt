package com.calvetec

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.core.business.budraw.DrawAdapter2
import com.bytedance.sdk.dp.core.business.budraw.comment.DPCommentInputDialog
import com.bytedance.sdk.dp.core.business.budraw.comment.DeleteCommentConfirmDialog
import com.bytedance.sdk.dp.core.business.view.VerticalViewPager
import com.bytedance.sdk.dp.core.business.web.DPWebView
import com.bytedance.sdk.dp.core.business.web.bridge.DPBridge
import com.bytedance.sdk.dp.model.Feed
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The feed's comment panel: a video's comments listed by the comment page, one written, then deleted. */
@RunWith(RobolectricTestRunner::class)
class DrawCommentTest {

    @Test
    fun theCommentPanelListsWritesAndDeletes() {
        val home = startHome()
        home.findViewById<ViewPager>(R.id.vp).currentItem = 1
        val draw = { views(home.window.decorView).filterIsInstance<VerticalViewPager>().firstOrNull { it.isShown } }
        assertTrue("the feed loads", idleUntil { (draw()?.adapter?.count ?: 0) > 0 })
        val pager = draw()!!
        val feed = (pager.adapter as DrawAdapter2).getItemData(0) as Feed
        val count = feed.commentCount
        views(pager).first { it.id == R.id.ttdp_draw_item_comment_icon && it.isShown }.performClick()

        val web = { views(home.window.decorView).filterIsInstance<DPWebView>().firstOrNull { it.isShown } }
        assertTrue("the comment panel opens", idleUntil { web() != null })
        val url = shadowOf(web()).lastLoadedUrl
        assertTrue(url, url.contains("/dpsdk/v1/comment/h5/?group_id=${feed.groupId}") && url.contains("access_token=tok_"))
        assertTrue("the page lists the video's comments", java.net.URL(url).readText().contains("这夜景也太好看了吧"))
        val title = views(home.window.decorView).first { it.id == R.id.ttdp_draw_comment_title } as TextView
        assertEquals("${count}条评论", title.text.toString())

        views(home.window.decorView).first { it.id == R.id.fl_comment && it.isShown }.performClick()
        val input = ShadowDialog.getLatestDialog() as DPCommentInputDialog
        idleUntil(1) { false }
        input.findViewById<EditText>(R.id.et_input).setText("好看！求续集")
        input.findViewById<View>(R.id.iv_submit).performClick()
        val js = { shadowOf(web()).lastEvaluatedJavascript ?: "" }
        assertTrue("the page gets the new comment", idleUntil { js().contains("\"__event_id\":\"addComment\"") })
        assertTrue(StandIn.server.requests().contains("POST /dpsdk/v1/comment/add/"))
        val added = JSONObject(js().substringAfter("(").substringBeforeLast(")")).getJSONObject("__params")
        assertEquals("好看！求续集", added.getString("comment_text"))
        assertEquals("${count + 1}条评论", title.text.toString())
        val listed = java.net.URL(url).readText()
        assertTrue("the server lists it as the reader's own", listed.contains("\"comment_id\":\"${added.getString("comment_id")}\"") &&
                listed.contains("\"is_owner\":true"))

        val bridge = shadowOf(web()).getJavascriptInterface("DPJSBridge") as DPBridge
        bridge.invoke("""{"func":"deleteComment","params":{"commentId":"${added.getString("comment_id")}"},"__callback_id":"cb7"}""")
        assertTrue("the delete is confirmed first", idleUntil { ShadowDialog.getLatestDialog() is DeleteCommentConfirmDialog })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        assertTrue("the page is answered", idleUntil { js().contains("\"__callback_id\":\"cb7\"") })
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(StandIn.server.requests().contains("POST /dpsdk/v1/comment/delete/"))
        assertFalse("the server no longer lists it", java.net.URL(url).readText().contains("好看！求续集"))
        assertEquals("${count}条评论", title.text.toString())
    }
}
