package com.bytedance.sdk.dp;

/**
 * What the news list and news detail tell the host; override the events of interest.
 */
public abstract class IDPNewsListener extends IDPComponentListener {
}
