/*
 * Gathers small bridge helpers: a shared GlobalBridgeView and main-thread Handler, name and URL
 * checks, host parsing and a main-thread test.
 */
package com.bytedance.sdk.bytebridge.base.utils

import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.bytebridge.base.context.GlobalBridgeView

object BridgeUtils {

    val globalBridgeView get() = GLOBAL_BRIDGE_VIEW
    val mainHandler get() = MAIN_HANDLER


    private val GLOBAL_BRIDGE_VIEW: GlobalBridgeView = GlobalBridgeView()
    private val MAIN_HANDLER = Handler(Looper.getMainLooper())


    fun getSimpleName(bridgeName: String): String {
        // Keeps the text after the last dot, so "a.b.Foo" gives "Foo", and a name with no dot
        // comes back whole.
        val nameList = bridgeName.split("\\.".toRegex())
        return nameList[nameList.size - 1]
    }

    /** Returns 'true' if string is either 'null' or empty. */
    fun isNullOrEmpty(s: String?): Boolean =
        s == null || s.isEmpty()


    fun isHttpUrl(url: String): Boolean {
        return !isNullOrEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))
    }

    /**
     * Below API 27 the host is taken from the part of the url before the first backslash.
     */
    fun getUriHost(uriString: String): String? {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            val i = uriString.indexOf('\\')
            if (i == -1) {
                Uri.parse(uriString).host
            } else {
                val s = uriString.substring(0, i)
                Uri.parse(s).host
            }
        } else {
            Uri.parse(uriString).host
        }
    }


    fun isMainThread(): Boolean {
        // Both the Looper and the thread must match the main ones for this to return true.
        return Looper.myLooper() == Looper.getMainLooper() && Looper.getMainLooper().thread == Thread.currentThread()
    }


}
