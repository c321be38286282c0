package com.bytedance.ies.xbridge;

public class XDynamic {
    private final Object value;

    public XDynamic(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public boolean isNull() {
        return value == null;
    }
}
