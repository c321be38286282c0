/*
 * Receives a load outcome: a success flag, or an error code and message.
 */
package com.alralin.nounsdk.proguard.reward3;

public interface RewardLoadListener {
    void onResult(boolean success);
    void onError(int resultCode, String msg);
}
