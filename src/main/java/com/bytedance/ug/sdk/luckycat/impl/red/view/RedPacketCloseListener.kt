/*
 * Handles the close tap on the red packet dialog. It always logs a close-click event with path
 * "coin" when the current red packet has the LuckyCat source, and "app" otherwise, including when
 * there is no current packet. If the model asks for a retention dialog, it registers a dismiss
 * listener that animates the retention dialog and logs that dialog's show event. Otherwise it
 * finishes the activity and notifies the current packet's callback of close, dismiss and a
 * user-cancel end, in that order.
 */
package com.bytedance.ug.sdk.luckycat.impl.red.view

import android.view.View
import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.impl.red.view.dialog.red.RedPacketDialog
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.model2.RedPopupModel
import org.json.JSONObject

internal class RedPacketCloseListener(
    private val dialog: RedPacketDialog,
    private val activity: RedPacketDialogActivity,
    private val model: RedPopupModel
) : View.OnClickListener {
    override fun onClick(v: View?) {
        LuckyCatConfigManager.getInstance().onAppLogEvent(
            "new_user_task_close_click",
            JSONObject().apply {
                put("path", if (RedManager.sCurRedPacket?.isLuckyCatSource == true) "coin" else "app")
            }
        )
        // This branch does not dismiss the dialog itself. The retention animation starts only when
        // the dialog reports dismissal, but the show event below is logged right away.
        if (model.showRetainDialog) {
            dialog.setDismissListener(object : RedPacketDialog.DismissListener {
                override fun onDismissed() {
                    activity.animateRetainDialog()
                }
            })
            LuckyCatConfigManager.getInstance().onAppLogEvent(
                "new_user_task_retain_popup_show",
                JSONObject().apply {
                    put("path", if (RedManager.sCurRedPacket?.isLuckyCatSource == true) "coin" else "app")
                }
            )
        } else {
            activity.finish()
            RedManager.sCurRedPacket?.callback?.onCloseClick(DialogType.RED_PACKET)
            RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_PACKET)
            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_USER_CANCEL)
        }
    }
}
