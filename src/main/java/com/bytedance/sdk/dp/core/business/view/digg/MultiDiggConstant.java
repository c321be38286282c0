/*
 * Holds the sound frequency thresholds 3 and 4.
 */
package com.bytedance.sdk.dp.core.business.view.digg;

public class MultiDiggConstant {

    //声音支持的频次
    public static final int SOUND_SUPPORT = 3;
    //一直支持声音的频次
    public static final int SOUND_CONSTANT_SUPPORT = 4;

}
