/*
 * Describes a testable module with a name, step guides and a test that reports through a callback,
 * and its visibility defaults to INTERNAL.
 */
package com.bytedance.ug.sdk.detect

import android.content.Context

interface IUnit {

    /**
     * 模块的名称
     */
    fun name(): String

    /**
     * 模块测试引导提示
     */
    fun guide(): List<StepGuide>

    /**
     * 模块测试
     */
    fun test(context: Context, callback: IUnitResultCallback)

    /**
     * 模块可见性
     */
    fun visibility(): Visibility {
        return Visibility.INTERNAL
    }
}
