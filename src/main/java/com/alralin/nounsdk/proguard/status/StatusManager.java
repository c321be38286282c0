package com.alralin.nounsdk.proguard.status;

import java.util.Map;

public class StatusManager {
    private static volatile ExtraStatus status;

    private StatusManager() {
    }

    public static ExtraStatus getStatus() {
        ExtraStatus current = status;
        if (current == null) {
            current = detect();
            status = current;
        }
        return current;
    }

    private static ExtraStatus detect() {
        try {
            Class.forName("com.bytedance.sdk.dp.DPUpdate").getMethod("setExtraFromLuckycat", Map.class);
            return ExtraStatus.INCLUDE_STATUS;
        } catch (Throwable t) {
            return ExtraStatus.EXCLUDE_STATUS;
        }
    }
}
