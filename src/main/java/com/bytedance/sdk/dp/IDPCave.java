package com.bytedance.sdk.dp;

import java.util.Map;

public interface IDPCave {
    String a();

    void b(Map<String, String> map);
}
