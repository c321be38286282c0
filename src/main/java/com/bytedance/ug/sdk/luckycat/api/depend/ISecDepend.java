package com.bytedance.ug.sdk.luckycat.api.depend;

public interface ISecDepend {
    void report(String param);
}
