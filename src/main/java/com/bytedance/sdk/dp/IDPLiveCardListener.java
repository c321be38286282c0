package com.bytedance.sdk.dp;

import java.util.Map;

/**
 * What the live card list tells the host; override the events of interest.
 */
public abstract class IDPLiveCardListener extends IDPComponentListener {

    public void onDPLiveCardScrollTop(Map<String, Object> map) {
    }
}
