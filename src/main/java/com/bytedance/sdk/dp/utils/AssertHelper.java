package com.bytedance.sdk.dp.utils;

public class AssertHelper {

    public static void throwNull(Object obj, String msg) {
        if (obj == null) {
            throw new NullPointerException(msg);
        }
    }
}
