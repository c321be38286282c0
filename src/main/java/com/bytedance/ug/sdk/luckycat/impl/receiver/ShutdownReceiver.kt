package com.bytedance.ug.sdk.luckycat.impl.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alralin.nounsdk.proguard.event2.MonitorEventCache
import com.bytedance.ug.sdk.luckycat.utils.Logger

class ShutdownReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.i("ShutdownReceiver", "device shutdown, flush cached events")
        MonitorEventCache.flushCachedEvents()
    }
}
