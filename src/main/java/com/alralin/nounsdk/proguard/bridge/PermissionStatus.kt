package com.alralin.nounsdk.proguard.bridge

import android.Manifest

object PermissionStatus {
    private val GROUPS: Map<String, Array<String>> = mapOf(
        "calendar" to arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
        "camera" to arrayOf(Manifest.permission.CAMERA),
        "location" to arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        "storage" to arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        "phone" to arrayOf(Manifest.permission.READ_PHONE_STATE),
        "microphone" to arrayOf(Manifest.permission.RECORD_AUDIO),
        "step" to arrayOf(Manifest.permission.ACTIVITY_RECOGNITION)
    )

    @JvmStatic
    fun permissionGroups(): Map<String, Array<String>> = GROUPS

    @JvmStatic
    fun grantedStatus(): String = "permitted"

    @JvmStatic
    fun deniedStatus(): String = "denied"
}
