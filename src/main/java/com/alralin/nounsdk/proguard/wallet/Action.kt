/*
 * Single-method callback: execute() takes no arguments and returns nothing.
 */
package com.alralin.nounsdk.proguard.wallet

/**
 * 回调接口
 * **/
interface Action {
    fun execute()
}
