/*
 * Supplies the task tab's page URL from the V2 setting in LuckyCatConfigManager.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

class TaskTabUrlProvider : TaskTabFragment() {
    override fun getTabUrl(): String {
        return LuckyCatConfigManager.getInstance().taskTabUrlV2
    }
}
