/*
 * Models one check's outcome at four severity levels, each carrying the check name and a message,
 * and SUCCESS always sets the message to "success".
 */
package com.bytedance.ug.sdk.detect

sealed class DetectResult(val name: String, val msg: String) {

    /**
     * 严重错误
     */
    class FATAL(name: String, msg: String) :
        DetectResult(name, msg)

    /**
     * 错误
     */
    class ERROR(name: String, msg: String) :
        DetectResult(name, msg)

    /**
     * 警告
     */
    class WARNING(name: String, msg: String) :
        DetectResult(name, msg)

    /**
     * 成功
     */
    class SUCCESS(name: String) :
        DetectResult(name, "success")
}
