package com.bytedance.ug.sdk.luckycat.api.view;

import com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo;

public interface IPopUpInfoDialog {
    void initDialog(RedPacketPopUpInfo popUpInfo, IPopUpInfoDialogCallback callback);

    void show();

    void dismiss();

    interface IPopUpInfoDialogCallback {
        void onOkClick(boolean jumpToGoldCoinTab);

        void onCloseClick();

        void onDismiss();
    }
}
