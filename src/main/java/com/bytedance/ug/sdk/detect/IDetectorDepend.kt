/*
 * Lets a host receive log calls with a level, tag, message and error.
 */
package com.bytedance.ug.sdk.detect

interface IDetectorDepend {

    fun onLog(level: Int, tag: String, msg: String = "", tr: Throwable? = null)
}
