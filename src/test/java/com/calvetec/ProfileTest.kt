package com.calvetec

import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alralin.nounsdk.core.activity.NounDramaAuthorActivity
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.applog.AppLog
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

/** The profile from Home's avatar: a new user is logged out, sees the wallet's balance, and logs in through the guide. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @Suppress("UNCHECKED_CAST")
    private fun events(): List<JSONObject> =
        AppLog::class.java.getDeclaredMethod("events").apply { isAccessible = true }.invoke(null) as List<JSONObject>

    @Test
    fun aNewUserSeesTheWalletAndTheLoginGuideAsksForThePrivacyTick() {
        val home = startHome()
        assertTrue(idleUntil { home.findViewById<View>(R.id.noun_drama_center_header_dpci_avatar) != null })
        home.findViewById<View>(R.id.noun_drama_center_header_dpci_avatar).performClick()
        val profile = open(NounDramaAuthorActivity::class.java, nextStarted())
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.noun_btn_wx_login).visibility)
        assertEquals(View.GONE, profile.findViewById<View>(R.id.noun_layout_user_info).visibility)
        val wallet = profile.findViewById<TextView>(R.id.noun_tv_wallet_number)
        assertTrue("the new user's balance from the server: ${wallet.text}", idleUntil { wallet.text.toString() == "0.30元" })

        profile.findViewById<View>(R.id.noun_btn_settings).performClick()
        val settings = shadowOf(profile).nextStartedActivity
        assertTrue(settings.toUri(0), settings.toUri(0).contains("playlet/page/settings"))

        profile.findViewById<View>(R.id.noun_btn_wx_login).performClick()
        val guide = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(guide.isShowing)
        guide.findViewById<View>(R.id.noun_btn).performClick()
        assertEquals("请先勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast())
        assertTrue("refused until ticked", guide.isShowing)
        assertFalse(events().any { it.optString("event") == "noun_login_start" })

        guide.findViewById<CheckBox>(R.id.noun_iv_privacy_check).isChecked = true
        guide.findViewById<View>(R.id.noun_btn).performClick()
        assertFalse(guide.isShowing)
        assertTrue("the login service's WeChat login started: ${events().map { it.optString("event") }}",
            events().any { it.optString("event") == "noun_login_start" })
    }
}
