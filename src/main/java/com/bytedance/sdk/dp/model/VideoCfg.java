/*
 * Holds a single int switch for hardware decoding, read and written without checking its value.
 */
package com.bytedance.sdk.dp.model;

public class VideoCfg {

    /**
     * 开启硬解
     */
    private int mHardEncode = 0;

    /**
     * 是否开启硬解，默认为0
     */
    public int getHardEncode() {
        return mHardEncode;
    }

    /**
     * 设置开启硬解
     */
    public void setHardEncode(int hardEncode) {
        this.mHardEncode = hardEncode;
    }
}
