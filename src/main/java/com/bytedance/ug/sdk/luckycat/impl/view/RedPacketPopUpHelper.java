/*
 * Displays a supplied IPopUpInfoDialog built from a RedPacketPopUpInfo and reports its show, click
 * and close events under the "pop_up" tag. The constructor registers the dialog callbacks once.
 * show() then displays the dialog, and the OK callback may open the info's redirect URL.
 */
package com.bytedance.ug.sdk.luckycat.impl.view;

import android.app.Activity;

import com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo;
import com.bytedance.ug.sdk.luckycat.api.view.IPopUpInfoDialog;
import com.alralin.nounsdk.proguard.config2.LuckyCatManager;
import com.alralin.nounsdk.proguard.event2.PageEvents;

public class RedPacketPopUpHelper {
    private IPopUpInfoDialog dialog;
    private RedPacketPopUpInfo popUpInfo;

    public RedPacketPopUpHelper(Activity activity, RedPacketPopUpInfo popUpInfo, IPopUpInfoDialog dialog) {
        this.popUpInfo = popUpInfo;
        this.dialog = dialog;

        if (dialog != null) {
            // Callbacks are registered only when a dialog is supplied. With a null dialog, show()
            // still reports a show event but nothing appears.
            dialog.initDialog(popUpInfo, new IPopUpInfoDialog.IPopUpInfoDialogCallback() {
                @Override
                public void onOkClick(boolean jumpToGoldCoinTab) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    PageEvents.reportOtherDialogClick("pop_up");

                    // A true flag skips navigation. Otherwise the activity given to the
                    // constructor opens popUpInfo.redirectUrl through LuckyCatManager.
                    if (!jumpToGoldCoinTab) {
                        LuckyCatManager.getInstance().openUrl(activity, popUpInfo.redirectUrl);
                    }
                }

                @Override
                public void onCloseClick() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    PageEvents.reportOtherDialogClose("pop_up");
                }

                @Override
                public void onDismiss() {

                }
            });
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
        PageEvents.reportOtherDialogShow("pop_up");
    }

}
