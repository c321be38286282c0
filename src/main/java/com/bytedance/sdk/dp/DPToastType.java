package com.bytedance.sdk.dp;

/**
 * The kind of a toast the SDK shows.
 */
public enum DPToastType {
    NETWORK_ERROR
}
