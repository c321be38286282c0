/*
 * Receives the outcome of an IUnit test as a success or failure message.
 */
package com.bytedance.ug.sdk.detect

interface IUnitResultCallback {

    /**
     * 成功回调
     */
    fun onSuccess(msg: String)

    /**
     * 失败回调
     */
    fun onFail(msg: String)
}
