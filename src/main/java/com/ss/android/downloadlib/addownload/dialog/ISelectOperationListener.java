package com.ss.android.downloadlib.addownload.dialog;

public interface ISelectOperationListener {
    void confirm();

    void cancel();
}
