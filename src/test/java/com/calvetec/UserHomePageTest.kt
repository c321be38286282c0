package com.calvetec

import android.support.v4.app.FragmentActivity
import android.widget.TextView
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetUserProfileParam
import com.bytedance.sdk.dp.core.business.budraw.DrawLikeMgr
import com.bytedance.sdk.dp.core.business.follow.FollowManager
import com.bytedance.sdk.dp.model.Feed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The drama SDK's user home page (factory().create): the header from the server, the follow list and favourites. */
@RunWith(RobolectricTestRunner::class)
class UserHomePageTest {

    private fun host(type: DPWidgetUserProfileParam.PageType): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val widget = DPSdk.factory().create(DPWidgetUserProfileParam.get().pageType(type))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, widget.fragment).commitNow()
        idleUntil(3) { false }
        return activity
    }

    @Test
    fun theHomePageShowsTheProfileAndTheFollowedAuthor() {
        startHome()
        val follows = { StandIn.server.requests().count { it.endsWith("/dpsdk/v1/user/follow/") } }
        FollowManager.getInstance().add(0, "5002", FollowManager.SOURCE_PROFILE, "hotsoon_video")
        assertTrue(idleUntil(10) { follows() == 1 })
        val diggs = { StandIn.server.requests().count { it.endsWith("/dpsdk/v1/action/digg/") } }
        DrawLikeMgr.addLike(Feed().apply { groupId = 7002 }, "")
        assertTrue(idleUntil(10) { diggs() == 1 })

        val page = shownTexts(host(DPWidgetUserProfileParam.PageType.USER_HOME_PAGE).window.decorView)
        assertTrue(page.toString(), page.containsAll(listOf("喜欢 1", "关注 1", "甜宠剧场")))
        assertEquals("the liked video, its count with the like", listOf("201", "没有更多了"),
            shownTexts(host(DPWidgetUserProfileParam.PageType.USER_FAVORITE_VIDEO_PAGE).window.decorView))

        val list = host(DPWidgetUserProfileParam.PageType.USER_FOCUS_PAGE)
        assertEquals(listOf("甜宠剧场", "已关注", "没有更多了"), shownTexts(list.window.decorView))
        views(list.window.decorView).filterIsInstance<TextView>().first { it.text == "已关注" }.performClick()
        assertTrue("unfollowed", idleUntil(10) { StandIn.server.requests().any { it.endsWith("/dpsdk/v1/user/unfollow/") } })
    }
}
