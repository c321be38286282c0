package com.bytedance.sdk.dp;

/**
 * The signed-in user's profile as the content server knows it.
 */
public interface IDPUserProfile {
    String getName();

    String getAvatar();

    String getCover();
}
