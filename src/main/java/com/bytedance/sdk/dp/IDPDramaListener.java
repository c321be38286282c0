package com.bytedance.sdk.dp;

/**
 * What a drama's detail page asks the host.
 */
public abstract class IDPDramaListener {

    public interface Callback {
        void onDramaRewardArrived();
    }
}
