package com.volcengine.mars.qrcode;

import android.app.Activity;

public final class QrCode {
    public static final int CODE_SCAN_UNAVAILABLE = -1;

    private QrCode() {
    }

    public static void execute(Activity activity, ScanCallback callback) {
        callback.onScanResult(CODE_SCAN_UNAVAILABLE, null);
    }

    public interface ScanCallback {
        void onScanResult(int code, String message);
    }
}
