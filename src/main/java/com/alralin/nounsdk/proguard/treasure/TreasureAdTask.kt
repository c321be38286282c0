/*
 * A DoneDialog for the treasure box that names its task treasure_task. It logs the ad-again show
 * event when the reward is prepared and the click event when the user confirms.
 */
package com.alralin.nounsdk.proguard.treasure

import android.app.Activity
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.model.DoneDialog
import org.json.JSONObject

class TreasureAdTask(context: Activity) : DoneDialog(context) {
    override fun getTaskName(): String {
        return "treasure_task"
    }

    override fun onRewardPrepared() {
        LuckyCatConfigManager.getInstance().onAppLogEvent("inspire_ad_again_show", JSONObject().also { it.put("task_name", "treasure_task") })
    }

    override fun onConfirmed() {
        LuckyCatConfigManager.getInstance().onAppLogEvent("inspire_ad_again_click", JSONObject().also { it.put("task_name", "treasure_task") })
    }
}
