package com.bytedance.ies.xbridge;

import java.util.Map;

public interface XReadableMap {
    boolean isNull(String name);

    String getString(String name);

    int getInt(String name);

    boolean getBoolean(String name);

    XReadableMap getMap(String name);

    XReadableArray getArray(String name);

    XDynamic get(String name);

    Map<String, Object> toMap();
}
