/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.bytedance.sdk.dp.model;

public class FeedAdModel {
}
