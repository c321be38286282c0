package com.bytedance.ies.xbridge.info.bridge;

import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.XReadableMap;
import com.bytedance.ies.xbridge.base.runtime.XBaseRuntime;
import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend;
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public class XGetAppInfoMethod extends XCoreBridgeMethod {
    @Override
    public String getName() {
        return "x.getAppInfo";
    }

    @Override
    public void handle(XReadableMap params, Callback callback, XBridgePlatformType type) {
        IHostContextDepend depend = XBaseRuntime.INSTANCE.getHostContextDepend();
        if (depend == null) {
            onFailure(callback, 0, "contextDepend is null");
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("deviceId", depend.getDeviceId());
        data.put("appName", depend.getAppName());
        data.put("versionCode", depend.getVersionCode());
        data.put("versionName", depend.getVersionName());
        onSuccess(callback, data);
    }
}
