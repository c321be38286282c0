/*
 * Event carrying a float progress value, created through build() and set through a chained setter;
 * it starts at 0 and is stored without clamping.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

public final class BEVideoCardScroll extends BusEvent {

    private float mProgress;

    public static BEVideoCardScroll build() {
        return new BEVideoCardScroll();
    }

    private BEVideoCardScroll() {

    }

    public float getProgress() {
        return mProgress;
    }

    public BEVideoCardScroll setProgress(float progress) {
        mProgress = progress;
        return this;
    }
}
