package com.bytedance.sdk.dp;

public class DPDebugTools {
    /**
     * whether the SDK's analytics events are printed
     */
    public static volatile boolean sApplogPrint = false;

    public static void setApplogPrint(boolean print) {
        sApplogPrint = print;
    }
}
