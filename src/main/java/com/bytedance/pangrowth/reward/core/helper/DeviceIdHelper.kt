package com.bytedance.pangrowth.reward.core.helper

object DeviceIdHelper {

    fun getRanId(): String? = com.alralin.nounsdk.proguard.identity.DeviceIdHelper.getId(SdkFlags.getContext())

    fun getRoaId(): String? = DeviceInfo.getOaid().takeIf { it.isNotEmpty() }
}
