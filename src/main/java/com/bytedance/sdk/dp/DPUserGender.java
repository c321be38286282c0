package com.bytedance.sdk.dp;

public enum DPUserGender {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    private final int mGender;

    DPUserGender(int gender) {
        mGender = gender;
    }

    public int getGender() {
        return mGender;
    }
}
