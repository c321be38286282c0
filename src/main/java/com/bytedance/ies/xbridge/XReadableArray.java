package com.bytedance.ies.xbridge;

import java.util.List;

public interface XReadableArray {
    int size();

    boolean isNull(int index);

    String getString(int index);

    int getInt(int index);

    double getDouble(int index);

    boolean getBoolean(int index);

    XReadableMap getMap(int index);

    XReadableArray getArray(int index);

    List<Object> toList();
}
