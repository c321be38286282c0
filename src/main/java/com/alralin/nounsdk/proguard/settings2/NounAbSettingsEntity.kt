/*
 * Holds A/B experiment values; tab_sort_type is declared with a default of 1.
 */
package com.alralin.nounsdk.proguard.settings2

import com.google.gson.annotations.SerializedName

// AB测试设置实体
data class NounAbSettingsEntity(
    @SerializedName("tab_sort_type")
    val tabSortType: Int = 1
) {
    companion object
}
