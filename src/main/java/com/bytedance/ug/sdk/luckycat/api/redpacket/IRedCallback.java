package com.bytedance.ug.sdk.luckycat.api.redpacket;

public interface IRedCallback {
    void onShow(DialogType type);

    void onDismiss(DialogType type);

    void onCloseClick(DialogType type);

    void onOpenClick();

    void onClick(DialogType type, String action);

    void onEnd(EndStatus status);
}
