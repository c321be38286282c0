/*
 * Reports either a list of path strings or a failure that carries no detail.
 */
package com.alralin.nounsdk.proguard.settings2

// 加密路径回调
interface EncryptPathCallback {
    fun onPathList(paths: List<String>)
    fun onFailure()
}
