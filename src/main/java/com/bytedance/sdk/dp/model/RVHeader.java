package com.bytedance.sdk.dp.model;

/**
 * RecyclerView顶部header
 */
public class RVHeader {
}
