/*
 * Pins home-screen shortcuts through ShortcutManager and reports whether a shortcut id is already
 * pinned. Both checkShortcutSupport and createShortcut rely on isShortcutExists, which scans the
 * pinned shortcuts for a matching id. createShortcut stops early when the id is found. Otherwise,
 * on API 26 and above, it builds the ShortcutInfo and asks the launcher to pin it. A broadcast
 * aimed at this package is passed as the pin callback. Failures are logged rather than thrown.
 */
package com.alralin.nounsdk.proguard.calendar

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R

@Suppress("DEPRECATION")
object ShortcutHelper {

    /**
     * @return -1 below API 26, -3 if pinning shortcuts is not supported,
     * -2 if the shortcut is already pinned, 0 if it can be created
     */
    @JvmStatic
    fun checkShortcutSupport(ctx: Context, shortcutId: String): Int {
        // The order of checks sets the result. A device that cannot pin returns -3 even when the
        // id is already pinned, and only a supporting device can return -2.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = ctx.getSystemService(ShortcutManager::class.java)
            when {
                !shortcutManager.isRequestPinShortcutSupported -> -3
                isShortcutExists(ctx, shortcutId) -> -2
                else -> 0
            }
        } else {
            -1
        }
    }

    @JvmStatic
    fun createShortcut(
        ctx: Context,
        targetIntent: Intent,
        shortcutId: String,
        shortLabel: String,
        longLabel: String,
        iconPath: String?,
    ) {
        if (isShortcutExists(ctx, shortcutId)) {
            Logger.i("ShortcutHelper", "createLuckyCatShortcut: shortcut exist")
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // If the service is unavailable, the method returns without logging.
                val shortcutManager = ctx.getSystemService(ShortcutManager::class.java) ?: return
                val shortcutInfo =
                    ShortcutInfo.Builder(ctx, shortcutId).setShortLabel(shortLabel).setLongLabel(longLabel)
                        .setIcon(
                            if (iconPath.isNullOrEmpty()) {
                                // A null or empty iconPath falls back to the bundled drawable. Any
                                // other value is loaded as a file path.
                                Icon.createWithResource(ctx, R.drawable.alralin_luckycat_shortcut)
                            } else {
                                Icon.createWithFilePath(iconPath)
                            }
                        ).setIntent(targetIntent).build()
                // setPackage limits the broadcast to this app. The system sends it through the
                // intent sender once the pin succeeds.
                val intent = Intent("com.bytedance.action.CREATE_SHORTCUT").apply {
                    setPackage(ctx.packageName)
                }
                val pendingIntent = PendingIntent.getBroadcast(
                    ctx,
                    0, intent, 0
                )
                shortcutManager.requestPinShortcut(shortcutInfo, pendingIntent.intentSender)
            } catch (e: Exception) {
                Logger.i("ShortcutHelper", "createLuckyCatShortcut error msg : ${e.message}")
            }
        }
    }

    fun isShortcutExists(ctx: Context, shortcutId: String): Boolean {
        var isShortcutExist = false
        try {
            when {
                // Below API 25 no branch matches, so the result stays false.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 -> {
                    val shortcutManager = ctx.getSystemService(ShortcutManager::class.java)
                    shortcutManager?.let {
                        // An empty or null pinned list becomes null, and the scan is skipped.
                        val lists = it.pinnedShortcuts?.takeIf { shortcuts -> shortcuts.isNotEmpty() }
                        lists?.forEach { shortcut ->
                            if (shortcut.id == shortcutId) {
                                isShortcutExist = true
                                // Leaves the let block at the first matching id, so the remaining
                                // shortcuts are not checked.
                                return@let
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and reported as "not pinned".
            Logger.e("ShortcutHelper", "checkShortcutExist error: ${e.message}")
        }
        return isShortcutExist
    }

}
