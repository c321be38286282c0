/*
 * Declares one named check that Detector runs to get a DetectResult.
 */
package com.bytedance.ug.sdk.detect

interface IDetectable {

    /**
     * 当前检测的名称
     */
    fun name(): String

    /**
     * 检测结果
     */
    fun detect(): DetectResult
}
