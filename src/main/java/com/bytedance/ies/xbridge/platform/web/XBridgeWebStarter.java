package com.bytedance.ies.xbridge.platform.web;

import com.bytedance.ies.xbridge.XBridge;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.bytedance.ies.xbridge.platform.web.api.IH5JsBridge;
import com.bytedance.ies.xbridge.platform.web.api.IJsCallListener;
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl;
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils;
import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext;
import com.bytedance.sdk.bytebridge.base.dynamic.JsCallHandler;

import org.json.JSONObject;

import java.util.Map;

public class XBridgeWebStarter {
    private XBridgeWebStarter() {
    }

    public static void registerXBridgeModuleBridge(XContextProviderFactory providerFactory, final IH5JsBridge bridge,
                                                   final IJsCallListener listener) {
        for (Class<? extends XBridgeMethod> clazz : XBridge.getMethodList(XBridgePlatformType.WEB)) {
            final XBridgeMethod method = XBridge.newInstance(clazz);
            if (method == null) {
                continue;
            }
            if (method instanceof XCoreBridgeMethod) {
                ((XCoreBridgeMethod) method).setContextProviderFactory(providerFactory);
            }
            bridge.registerJavaMethod(method, new JsCallHandler() {
                @Override
                public void onJsCall(final AbsBridgeContext context, JSONObject params) {
                    if (listener != null) {
                        listener.onCall(params, context);
                    }
                    method.handle(new ReadableMapImpl(params), new XBridgeMethod.Callback() {
                        @Override
                        public void invoke(Map<String, Object> result) {
                            if (listener != null) {
                                listener.onPostCall(method, result);
                            }
                            bridge.invokeJsCallback(context, XReadableJSONUtils.mapToJSONObject(result));
                        }
                    }, XBridgePlatformType.WEB);
                }
            });
        }
    }
}
