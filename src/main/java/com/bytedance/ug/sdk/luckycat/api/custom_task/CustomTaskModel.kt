package com.bytedance.ug.sdk.luckycat.api.custom_task

abstract class CustomTaskModel(val taskKey: String, val receiveMethod: String) {
    val isAutoReward: Boolean
        get() = receiveMethod == "auto"

    abstract fun canReceiveReward(): Boolean

    abstract fun updateStatusWhenReceived()
}
