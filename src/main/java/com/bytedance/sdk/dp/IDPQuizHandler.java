package com.bytedance.sdk.dp;

public interface IDPQuizHandler {
    void reportResult(int optionIndex);
}
