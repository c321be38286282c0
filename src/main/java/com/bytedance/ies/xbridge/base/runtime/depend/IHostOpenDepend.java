package com.bytedance.ies.xbridge.base.runtime.depend;

import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;

public interface IHostOpenDepend {
    void scanCode(XContextProviderFactory factory, ScanResultCallback scanResultCallback);

    interface ScanResultCallback {
        void onResult(int code, String result);

        void onError(String message);
    }
}
