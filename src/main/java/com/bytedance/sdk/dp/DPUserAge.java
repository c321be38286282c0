package com.bytedance.sdk.dp;

public enum DPUserAge {
    AGE_UNKNOWN(0),
    AGE_UNDER_18(1),
    AGE_18_TO_23(2),
    AGE_24_TO_30(3),
    AGE_31_TO_40(4),
    AGE_41_TO_50(5),
    AGE_OVER_50(6);

    private final int mAge;

    DPUserAge(int age) {
        mAge = age;
    }

    public int getAge() {
        return mAge;
    }
}
