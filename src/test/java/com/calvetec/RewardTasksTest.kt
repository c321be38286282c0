package com.calvetec

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.applog.AppLog
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.alralin.nounsdk.proguard.model.DoneDialog
import com.alralin.nounsdk.proguard.settings2.PendantCallback
import com.alralin.nounsdk.proguard.settings2.PendantManager
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskExtraCallback
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.api.custom_task.AutoRewardResult
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStatus
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITreasureBoxPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.NotEnoughAdTimesDialog
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.WxPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate.WxRotateDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.view.SignInTaskEntrance
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity
import com.bytedance.ug.sdk.luckycat.impl.localpush.LocalPushManager
import com.bytedance.ug.sdk.luckycat.impl.localpush.LocalPushView
import com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.signin.view.SigninDailyDialog
import com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDoneDialogActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A new user's reward tasks, as the app shows them: the new-user red packet pops up after the start, opens and pays
 * into the wallet once; the sign-in pendant opens the daily sign-in whose sign counts a day; a treasure box opens and
 * pays, then counts down; the pendant's task pays; the WeChat pendant opens its turntable.
 */
@RunWith(RobolectricTestRunner::class)
class RewardTasksTest {

    private fun wallet(type: String): Int {
        val page = JSONObject(post("/reward/customer/take_cash/page", "device_id" to AppLog.getDid()))
        val list = page.getJSONObject("data").getJSONArray("reward_data_list")
        return (0 until list.length()).map { list.getJSONObject(it) }.first { it.getString("reward_type") == type }
            .getInt("reward_amount")
    }

    private fun requests(path: String) = StandIn.server.requests().count { it.endsWith(path) }

    /** The activity of [type] that the app asked for, among those it started, created and shown. */
    private fun <T : Activity> started(type: Class<T>): T? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var found: Intent? = null
        idleUntil(10) {
            while (found == null) {
                val next = app.nextStartedActivity ?: break
                if (next.component?.className == type.name) found = next
            }
            found != null
        }
        return found?.let { open(type, it) }
    }

    /** What a task entrance or the task page does: go for the reward of an intent:// schema; the failure code, if any. */
    private fun goReward(url: String, activity: Activity): () -> Int? {
        var failed: Int? = null
        LuckyCatManager.getInstance().goReward(activity, SchemaModel.Builder().setUrl(url).build(), object : IGoRewardCallback() {
            override fun onSuccess(data: JSONObject?, exposeView: IExposeView?) {}
            override fun onFail(code: Int, msg: String?) { failed = code }
        })
        return { failed }
    }

    /** Watches the reward video that shows now to its end, then closes it. */
    private fun watchRewardVideo() {
        val close = { (ShadowDialog.getLatestDialog() as? Dialog)?.window?.decorView?.findViewWithTag<View>("ad_close") }
        assertTrue("the reward video shows", idleUntil { close() != null })
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS)
        close()!!.performClick()
    }

    /** The local push banners now in a window. */
    private fun banners(): List<LocalPushView> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
        return (views as List<*>).filterIsInstance<LocalPushView>()
    }

    /** A finger down at [fromY] and up at [toY] on [view]. */
    private fun touch(view: View, fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20f, toY, 0))
    }

    @Test
    fun aNewUsersRedPacketSignInTreasureBoxAndPendantPay() {
        val home = startHome()

        // local push: at init the message's banner shows on the top of the current activity and is marked read
        assertTrue("the local push banner shows at init", idleUntil { banners().isNotEmpty() })
        val atInit = banners().first()
        assertTrue(shownTexts(atInit).toString(), shownTexts(atInit).contains("领金币"))
        assertEquals(Gravity.TOP, (atInit.layoutParams as WindowManager.LayoutParams).gravity)
        assertTrue("shown on ${atInit.context}", atInit.context is Activity && !(atInit.context as Activity).isFinishing)
        assertTrue("it is marked read", idleUntil { requests("/luckycat/open/v1/message/read") >= 1 })

        // the red packet: the popup list says it pops for a new user
        val red = started(RedPacketDialogActivity::class.java)
        assertNotNull("the new-user red packet pops up", red)
        assertTrue(requests("/reward/customer/popup/list") >= 1)
        val rmb = wallet("rmb")
        red!!.findViewById<View>(R.id.fl_alralin_luckycat_open).performClick()
        val done = started(RedPacketDoneDialogActivity::class.java)
        assertNotNull("opened, it shows what it paid", done)
        assertTrue(describe(done!!), shownTexts(done.window.decorView).any { it.contains("30") })
        assertEquals("the packet pays 30 yuan into the wallet", rmb + 3000, wallet("rmb"))
        done.findViewById<View>(R.id.alralin_dialog_redpacket_done_btn).performClick()
        assertTrue(done.isFinishing)
        val again = JSONObject(post("/reward/customer/popup/list", "device_id" to AppLog.getDid()))
        assertFalse("once opened it does not pop again", JSONObject(again.getJSONObject("data").getJSONArray("popup_list")
            .getJSONObject(0).getString("info")).getBoolean("is_pop"))

        // local push on demand: a tap opens its schema and dismisses it, a swipe up dismisses it
        val shown = { banners().lastOrNull { it.context === home && it !== atInit } }
        val read = requests("/luckycat/open/v1/message/read")
        LocalPushManager.showPush(home, null)
        assertTrue("the banner shows on demand", idleUntil { shown() != null })
        val tapped = shown()!!
        assertTrue(shownTexts(tapped).contains("领金币"))
        touch(tapped, 20f, 20f)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val opened = generateSequence { app.nextStartedActivity }.toList()
        assertTrue(opened.toString(), opened.any { it.component?.className == LuckyCatBrowserExposeActivity::class.java.name
            && it.dataString!!.startsWith("https://service.example/luckycat/page/task") })
        assertTrue("a tap dismisses it", idleUntil { tapped !in banners() })
        assertTrue("it is marked read", idleUntil { requests("/luckycat/open/v1/message/read") > read })
        LocalPushManager.showPush(home, null)
        assertTrue("the banner shows again", idleUntil { shown() != null })
        val swiped = shown()!!
        touch(swiped, 150f, 20f)
        assertTrue("a swipe up dismisses it", idleUntil { swiped !in banners() })

        // sign-in: the home page's sign-in pendant; the daily sign-in shows its 7 days, signing after the reward video
        // counts day 1 and pays it, a second sign the same day pays nothing
        val entrance = { views(home.window.decorView).firstOrNull { it is SignInTaskEntrance } }
        assertTrue("the sign-in entrance shows on home " + StandIn.server.requests().filter { "tasks" in it || "page_settings" in it },
            idleUntil { entrance() != null })
        var gold = wallet("gold")
        entrance()!!.performClick()
        assertTrue("the daily sign-in shows", idleUntil { ShadowDialog.getLatestDialog() is SigninDailyDialog })
        val daily = ShadowDialog.getLatestDialog() as SigninDailyDialog
        val days = shownTexts(daily.window!!.decorView)
        assertTrue(days.toString(), listOf("100", "200", "300", "400", "500", "600", "1000").all { a -> days.any { it.contains(a) } })
        daily.findViewById<View>(R.id.alralin_tv_dialog_signin_daily_btn).performClick()
        watchRewardVideo()
        assertTrue("day 1 is paid", idleUntil { wallet("gold") == gold + 100 })
        val detail = JSONObject(post("/reward/customer/tasks/detail", "task_keys" to "sign_in", "device_id" to AppLog.getDid()))
            .getJSONObject("data").getJSONArray("tasks").getJSONObject(0).getJSONObject("server_extra").getJSONObject("sign_in_detail")
        assertEquals(1, detail.getInt("today_day"))
        assertTrue("today counts as signed", detail.getBoolean("is_today_completed"))

        // the treasure box entrance (the pendant a host asks for) shows a new device's box ready; a tap opens it and it
        // pays, shows its done dialog with a video for more, then counts down
        var chest: ITreasureBoxPendantView? = null
        RewardSDK.createPendantView(PendantConfig(home), object : IPendantViewCreatedCallback<ITreasureBoxPendantView> {
            override fun onSuccess(pendantView: ITreasureBoxPendantView) { chest = pendantView }
            override fun onFailed(errCode: Int, errMsg: String?) {}
        })
        assertTrue("the treasure box entrance is made", idleUntil { chest != null })
        val chestText = { chest!!.view.findViewById<TextView>(R.id.tv_task_entrance).text.toString() }
        assertTrue("the box may open: " + chestText(), idleUntil { chestText() == "开宝箱" })
        gold = wallet("gold")
        chest!!.view.performClick()
        assertTrue("the treasure box pays", idleUntil { wallet("gold") == gold + 150 })
        assertTrue("then it counts down: " + chestText(), idleUntil { chestText().matches(Regex("00:(10:00|09:..)")) })
        assertTrue("its done dialog shows", idleUntil { ShadowDialog.getLatestDialog() is DoneDialog })
        val box = shownTexts((ShadowDialog.getLatestDialog() as Dialog).window!!.decorView)
        assertTrue(box.toString(), box.any { it.contains("看视频") })
        val later = goReward("intent://get_reward?task_key=treasure", home)
        assertTrue("the next box waits for its time", idleUntil { later() != null })
        assertEquals(gold + 150, wallet("gold"))

        // the rocket pendant: a new device has watched none of the ads that its experience reward asks for
        var rocket: IPendantView? = null
        PendantManager.createPendants(home, "push", listOf("exp_video_total"), object : PendantCallback {
            override fun onPendantsLoaded(pendants: List<IPendantView>, refreshables: List<IRefreshable>) {
                rocket = pendants.firstOrNull()
            }
        })
        assertTrue("the rocket pendant is made", idleUntil { rocket != null })
        rocket!!.view.performClick()
        assertTrue("it asks for more ads", idleUntil { ShadowDialog.getLatestDialog() is NotEnoughAdTimesDialog })
        val more = (ShadowDialog.getLatestDialog() as Dialog).findViewById<TextView>(R.id.tv_title).text.toString()
        assertTrue(more, more.startsWith("再看5次广告后领"))
        ShadowDialog.getLatestDialog().dismiss()

        // custom tasks: the reward-video task pays after its video (the host hands the ad's token with the expected
        // reward); the automatic task share_drama, done, pays at once
        gold = wallet("gold")
        var check: String? = null
        ServiceManager.getInstance().getService(ILuckyCatService::class.java).checkTaskReward("custom_task_excitation_video",
            object : ICheckRewardCallback {
                override fun onSuccess(checkRewardResult: CheckRewardResult) { check = checkRewardResult.schema }
                override fun onFail(code: Int, msg: String?) { check = "failed $code $msg" }
            })
        assertTrue("the check answers", idleUntil { check != null })
        assertEquals("intent://start_reward_video?task_key=custom_task_excitation_video&rit_id=102345", check)
        var watched: JSONObject? = null
        LuckyCatManager.getInstance().goReward(home, SchemaModel.Builder().setUrl(check).build(),
            object : IGoRewardCallback() {
                override fun onSuccess(data: JSONObject?, exposeView: IExposeView?) { watched = data }
                override fun onFail(code: Int, msg: String?) { watched = JSONObject().put("failed", "$code $msg") }
                override fun provideExpectReward(expectReward: Map<String, TaskExtra>, callback: ITaskExtraCallback) {
                    callback.setTaskExtra(expectReward.getValue("cpm").apply { tokenExtra = JSONObject().put("ad_token", "t1") })
                }
            })
        watchRewardVideo()
        assertTrue("the reward video's task answers", idleUntil { watched != null })
        assertEquals(watched.toString(), 60, watched!!.optInt("reward_amount"))
        assertEquals("it pays 60 gold", gold + 60, wallet("gold"))
        var shared: AutoRewardResult? = null
        ServiceManager.getInstance().getService(ILuckyCatService::class.java).updateOneTimeTaskDone("share_drama", true,
            object : IUpdateOneTimeTaskCallback {
                override fun onSuccess(taskStatus: TaskStatus, autoRewardResult: AutoRewardResult) { shared = autoRewardResult }
                override fun onFailed(errCode: Int, errMsg: String?) {}
            }, 1, TaskExtra(0, 0, 0, ""))
        assertTrue("share_drama answers", idleUntil { shared != null })
        assertTrue(shared.toString(), shared!!.isSuccess && shared!!.taskReward?.rewardAmount == 80)
        assertEquals("it pays 80 gold", gold + 140, wallet("gold"))

        // the short-play timer pendant counts down while a drama plays, then opens its red packet, which pays after
        // the reward video
        var timer: ITimerPendantView? = null
        PendantManager.createPendants(home, "push", listOf("timer_redpack"), object : PendantCallback {
            override fun onPendantsLoaded(pendants: List<IPendantView>, refreshables: List<IRefreshable>) {
                timer = pendants.filterIsInstance<ITimerPendantView>().firstOrNull()
            }
        })
        assertTrue("the timer pendant is made", idleUntil { timer != null })
        (home.window.decorView as android.view.ViewGroup).addView(timer!!.view)
        assertTrue(timer!!.start())
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        val packet = started(TimerRedPacketDialogActivity::class.java)
        assertNotNull("the timer's red packet opens", packet)
        assertEquals("its count done, it is ready to open", "立即领取",
            timer!!.view.findViewById<TextView>(R.id.textview_view_duration).text.toString())
        val rmbBefore = wallet("rmb")
        assertTrue(describe(packet!!), shownTexts(packet.window.decorView).contains("看视频领取"))
        packet.findViewById<View>(R.id.btn).performClick()
        watchRewardVideo()
        assertTrue("the pendant's red packet pays", idleUntil { wallet("rmb") == rmbBefore + 50 })

        // the WeChat turntable: Home's pendant opens it with the task's draw nodes
        val wx = { views(home.window.decorView).firstOrNull { it is WxPendantView } }
        assertTrue("the WeChat pendant shows on home", idleUntil { wx() != null })
        wx()!!.performClick()
        val turntable = started(WxRotateDialogActivity::class.java)
        assertEquals(listOf("100金币", "0.3元"), turntable!!.taskDetail.nodes.orEmpty().map { it.desc })
    }
}
