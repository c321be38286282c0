/*
 * Base class for SDK status detections that builds name() from sdkName() and defines a success or
 * failure Callback.
 */
package com.bytedance.ug.sdk.detect.detections

import com.bytedance.ug.sdk.detect.IDetectable

abstract class AbsSdkStatusDetection : IDetectable {
    interface Callback {
        fun onSuccess()
        fun onFail(msg: String)
    }

    abstract fun sdkName(): String

    override fun name(): String {
        return "SDK状态检测：${sdkName()}"
    }
}
