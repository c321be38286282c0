package com.calvetec

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alralin.nounsdk.api.utils.ApiHost
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.time.Duration

/** The stand-in server on loopback, started once a JVM, with the app pointed at it. */
object StandIn {
    val server: StandInServer by lazy {
        StandInServer(File("stubs/standin/data")).start(0).also { System.setProperty(ApiHost.PROPERTY, it.baseUrl()) }
    }
}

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
