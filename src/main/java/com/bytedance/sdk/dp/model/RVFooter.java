package com.bytedance.sdk.dp.model;

/**
 * RecyclerView底部footer
 */
public class RVFooter {
}
