package com.bytedance.sdk.dp.core.business.budraw;

/**
 * An express ad slot in the draw feed's list.
 */
public class DrawAdModel {
}
