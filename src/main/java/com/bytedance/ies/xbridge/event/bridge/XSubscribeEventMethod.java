package com.bytedance.ies.xbridge.event.bridge;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.XReadableMap;
import com.bytedance.ies.xbridge.api.IContainerIDProvider;
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;
import com.bytedance.ies.xbridge.event.EventCenter;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;

public class XSubscribeEventMethod extends XCoreBridgeMethod {
    @Override
    public String getName() {
        return "x.subscribeEvent";
    }

    @Override
    public void handle(XReadableMap params, Callback callback, XBridgePlatformType type) {
        String eventName = params != null ? params.getString("eventName") : null;
        if (eventName == null || eventName.isEmpty()) {
            onFailure(callback, -3, "eventName is empty");
            return;
        }
        XContextProviderFactory factory = getContextProviderFactory();
        IContainerIDProvider idProvider = factory != null ? factory.provideInstance(IContainerIDProvider.class) : null;
        XBridgeMethod.JsEventDelegate delegate = factory != null ? factory.provideInstance(XBridgeMethod.JsEventDelegate.class) : null;
        if (idProvider == null || delegate == null) {
            onFailure(callback, 0, "container is not ready");
            return;
        }
        EventCenter.subscribe(idProvider.provideContainerID(), eventName, delegate);
        onSuccess(callback, null);
    }
}
