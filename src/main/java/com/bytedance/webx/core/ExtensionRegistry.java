package com.bytedance.webx.core;

import com.bytedance.webx.SelectableParam;

import java.util.concurrent.atomic.AtomicReference;

public class ExtensionRegistry {
    public static final AtomicReference<ExtensionRegistry> INSTANCE = new AtomicReference<>(new ExtensionRegistry());

    private volatile SelectableParam[] params;

    public SelectableParam[] getParams() {
        return params;
    }

    public void setParams(SelectableParam... params) {
        this.params = params;
    }
}
