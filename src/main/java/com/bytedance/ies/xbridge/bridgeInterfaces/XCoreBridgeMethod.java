package com.bytedance.ies.xbridge.bridgeInterfaces;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class XCoreBridgeMethod implements XBridgeMethod {
    public static final int CODE_SUCCESS = 1;

    private XContextProviderFactory contextProviderFactory;

    public XContextProviderFactory getContextProviderFactory() {
        return contextProviderFactory;
    }

    public void setContextProviderFactory(XContextProviderFactory contextProviderFactory) {
        this.contextProviderFactory = contextProviderFactory;
    }

    @Override
    public Access getAccess() {
        return Access.PUBLIC;
    }

    public void onSuccess(Callback callback, Map<String, Object> data) {
        onSuccess(callback, data, "");
    }

    public void onSuccess(Callback callback, Map<String, Object> data, String msg) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", CODE_SUCCESS);
        result.put("msg", msg);
        result.put("data", data != null ? data : Collections.<String, Object>emptyMap());
        callback.invoke(result);
    }

    public void onFailure(Callback callback, int code, String msg) {
        onFailure(callback, code, msg, Collections.<String, Object>emptyMap());
    }

    public void onFailure(Callback callback, int code, String msg, Map<String, Object> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data != null ? data : Collections.<String, Object>emptyMap());
        callback.invoke(result);
    }
}
