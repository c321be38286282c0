/*
 * Event carrying a count and a tip text, both set in the constructor and replaceable through
 * setters.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BEArticleTip extends BusEvent {

    private int mCount;
    private String mTip;

    /**
     * There are no checks, so a negative count or a null tip is stored as given.
     */
    public BEArticleTip(int count, String tip) {
        this.mCount = count;
        this.mTip = tip;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public String getTip() {
        return mTip;
    }

    public void setTip(String tip) {
        this.mTip = tip;
    }
}
