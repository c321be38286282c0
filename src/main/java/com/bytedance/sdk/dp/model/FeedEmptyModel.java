package com.bytedance.sdk.dp.model;

/**
 * 为空时的占位模块数据
 */
public class FeedEmptyModel {
}
