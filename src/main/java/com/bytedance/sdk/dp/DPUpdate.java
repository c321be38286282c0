package com.bytedance.sdk.dp;

import java.util.Map;

/**
 * Static face of {@link IDPUpdate}: what the host tells the SDK while it runs.
 */
public class DPUpdate {

    public static void setExtraFromLuckycat(Map<String, String> extra) {
        DPSdk.update().setExtraFromLuckycat(extra);
    }
}
