package com.ss.android.downloadlib.addownload.dialog;

public interface IReserveWifiView {
    int getLayoutId();

    int getConfirmViewId();

    int getCancelViewId();
}
