/*
 * On any broadcast, checks whether the shortcut "luckyCatShortcut" exists and posts a
 * RefreshResultEvent carrying true or false, logging which case it found. The intent's action and
 * extras are not read.
 */
package com.bytedance.ug.sdk.luckycat.impl.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.event.RefreshResultEvent
import com.alralin.nounsdk.proguard.calendar.ShortcutHelper

class ShortcutReceiver : BroadcastReceiver() {
    companion object {}

    override fun onReceive(context: Context?, intent: Intent?) {
        // With no context, nothing is checked or posted.
        context ?: return
        if (ShortcutHelper.isShortcutExists(context, "luckyCatShortcut")) {
            RefreshResultEvent().apply {
                setRefreshResult(true)
                post()
            }
            Logger.i("ShortcutReceiver", "ShortcutReceiver : exist")
        } else {
            RefreshResultEvent().apply {
                setRefreshResult(false)
                post()
            }
            Logger.i("ShortcutReceiver", "ShortcutReceiver : not exist")
        }
    }
}
