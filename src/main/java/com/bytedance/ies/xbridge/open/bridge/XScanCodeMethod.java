package com.bytedance.ies.xbridge.open.bridge;

import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.XReadableMap;
import com.bytedance.ies.xbridge.base.runtime.XBaseRuntime;
import com.bytedance.ies.xbridge.base.runtime.depend.IHostOpenDepend;
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;
import com.bytedance.ies.xbridge.open.model.CodeResult;

import java.util.HashMap;

public class XScanCodeMethod extends XCoreBridgeMethod {
    @Override
    public String getName() {
        return "x.scanCode";
    }

    @Override
    public void handle(XReadableMap params, final Callback callback, XBridgePlatformType type) {
        IHostOpenDepend depend = XBaseRuntime.INSTANCE.getHostOpenDepend();
        if (depend == null) {
            onFailure(callback, 0, "openDepend is null");
            return;
        }
        depend.scanCode(getContextProviderFactory(), new IHostOpenDepend.ScanResultCallback() {
            @Override
            public void onResult(int code, String result) {
                CodeResult data = new CodeResult();
                data.setCode(code);
                data.setResult(result);
                onSuccess(callback, new HashMap<>(CodeResult.toMap(data)));
            }

            @Override
            public void onError(String message) {
                onFailure(callback, 0, message);
            }
        });
    }
}
