package com.calvetec

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alralin.nounsdk.api.utils.ApiHost
import com.bytedance.applog.AppLog
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.time.Duration

/** The stand-in server on loopback, started once a JVM, with the app pointed at it. */
object StandIn {
    val server: StandInServer by lazy {
        StandInServer(File(System.getProperty("standin.data", "stubs/standin/data"))).start(0).also { System.setProperty(ApiHost.PROPERTY, it.baseUrl()) }
    }
}

/** The events logged to AppLog so far, in order. */
@Suppress("UNCHECKED_CAST")
fun appLogEvents(): List<JSONObject> =
    AppLog::class.java.getDeclaredMethod("events").apply { isAccessible = true }.invoke(null) as List<JSONObject>

/** Runs the main looper (its clock moving on) while other threads answer, until [condition] holds or time is up. */
fun idleUntil(seconds: Long = 30, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return true
        Thread.sleep(10)
    }
    return condition()
}

/** The texts shown in a view tree, in order. */
fun shownTexts(root: View?): List<String> {
    val texts = mutableListOf<String>()
    fun walk(v: View?) {
        if (v == null || !v.isShown) return
        if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return texts
}

fun describe(activity: Activity): String =
    activity.javaClass.simpleName + " " + shownTexts(activity.window.decorView)

/** A returning user's start (privacy already agreed) against the stand-in server, up to Home. */
fun startHome(beforeHome: () -> Unit = {}): com.alralin.nounsdk.core.home.HomeActivity {
    StandIn.server
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    app.getSharedPreferences("NB_FIRST_START", android.content.Context.MODE_PRIVATE).edit().putBoolean("FIRST_START", false).commit()
    val splash = org.robolectric.Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    check(idleUntil { NounHolder.isNounSdkInitResult && splash.isFinishing }) { "no start: ${NounHolder.errCode} ${NounHolder.errMsg}" }
    val next = shadowOf(splash).nextStartedActivity
    beforeHome()
    val home = org.robolectric.Robolectric.buildActivity(com.alralin.nounsdk.core.home.HomeActivity::class.java, next).setup().get()
    idleUntil(3) { false }
    return home
}

/** Every view of a tree. */
fun views(v: View, out: MutableList<View> = mutableListOf()): List<View> {
    out += v
    if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i), out)
    return out
}

/** The activity that [intent] asks for, created and shown. */
fun <T : Activity> open(type: Class<T>, intent: android.content.Intent): T {
    check(intent.component!!.className == type.name) { "${intent.component} is not ${type.name}" }
    return org.robolectric.Robolectric.buildActivity(type, intent).setup().get()
}

/** The next activity the app asked to start (from its application context). */
fun nextStarted(): android.content.Intent =
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity

/** A form POST to the stand-in server, as the drama SDK sends them; the answer's text. */
fun post(path: String, vararg params: Pair<String, Any>): String {
    val c = java.net.URL(StandIn.server.baseUrl() + path).openConnection() as java.net.HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.outputStream.use { out ->
        out.write(params.joinToString("&") { (k, v) -> k + "=" + java.net.URLEncoder.encode(v.toString(), "UTF-8") }.toByteArray())
    }
    return c.inputStream.bufferedReader().readText()
}
