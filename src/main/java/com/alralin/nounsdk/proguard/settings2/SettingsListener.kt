/*
 * No-op base listener; isFromRemote is false after the cache load and true after a successful
 * fetch.
 */
package com.alralin.nounsdk.proguard.settings2

// 设置变更监听器
// settings 数据更新时通知
abstract class SettingsListener {
    open fun onStateChanged(isFromRemote: Boolean) {}
}
