package com.calvetec

import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebviewActivityTest {

    @Test
    fun showsTheTitleAndLoadsTheUrl() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebviewActivity::class.java)
            .putExtra("title", "用户协议")
            .putExtra("url", "https://www.site.example/user_agreement.html")
        val activity = Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()

        assertEquals("用户协议", activity.supportActionBar!!.title)
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://www.site.example/user_agreement.html", shadowOf(content).lastLoadedUrl)
    }
}
