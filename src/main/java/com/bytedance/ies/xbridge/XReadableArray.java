package com.bytedance.ies.xbridge;

import java.util.List;

public interface XReadableArray {
    int size();

    List<Object> toList();
}
