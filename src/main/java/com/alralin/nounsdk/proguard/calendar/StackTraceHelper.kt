package com.alralin.nounsdk.proguard.calendar

import android.util.Log

object StackTraceHelper {
    @JvmStatic
    fun stackTrace(): String = Log.getStackTraceString(Throwable())
}
