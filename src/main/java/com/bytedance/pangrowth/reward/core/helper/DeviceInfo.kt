package com.bytedance.pangrowth.reward.core.helper

import android.annotation.SuppressLint
import android.provider.Settings
import com.alralin.nounsdk.proguard.oaid.OaidManager

object DeviceInfo {

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        val context = SdkFlags.getContext() ?: return ""
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    fun getOaid(): String = OaidManager.oaid
}
