/*
 * Receives the status code when a follow or unfollow request completes.
 */
package com.bytedance.sdk.dp.core.business.follow;

public interface RequestCallback {
    void callback(int status);
}
