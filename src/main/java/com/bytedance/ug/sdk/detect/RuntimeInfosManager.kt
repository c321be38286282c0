/*
 * Collects RuntimeInfo entries in one shared list, and infos returns that same list as a read-only
 * view, not a copy.
 */
package com.bytedance.ug.sdk.detect

object RuntimeInfosManager {

    private val mInfos = ArrayList<RuntimeInfo>()

    val infos: List<RuntimeInfo> get() = mInfos

    fun addInfo(info: RuntimeInfo) {
        mInfos.add(info)
    }
}
