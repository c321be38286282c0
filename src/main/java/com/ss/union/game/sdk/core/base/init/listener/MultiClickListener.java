/*
 * Calls onMultiClick when count clicks land within duration milliseconds. The most recent click
 * times are kept in a fixed-size window that shifts left on each click.
 */
package com.ss.union.game.sdk.core.base.init.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class MultiClickListener implements View.OnClickListener {

    private int clickCount;
    private long durationMs;
    /**
     * Holds the last count click times, oldest first. Zero means a slot with no click.
     */
    long[] clickTimes;

    /**
     * Both values must be positive. count sets the window size, so count 1 makes every click fire.
     */
    public MultiClickListener(int count, long duration) {
        if (count <= 0) {
            throw new IllegalArgumentException("count must > 0");
        }
        if (duration <= 0) {
            throw new IllegalArgumentException("duration must > 0");
        }
        clickCount = count;
        durationMs = duration;
        clickTimes = new long[clickCount];
    }


    /**
     * Example: with count 3 and duration 500, clicks at 1000, 1200 and 1400 leave [1000, 1200,
     * 1400]. Since 1000 >= 1400 - 500, onMultiClick fires.
     */
    @Override
    public void onClick(View v) {
        // 把后 count-1 个时间往前推一格
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        // 更新最后一个时间为现在
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // 检查最后一次和第一次点击的时间间隔
        if (clickTimes[0] >= SystemClock.uptimeMillis() - durationMs) {
            this.onMultiClick(v);
            this.resetClickTimes();
        }
    }

    /**
     * After a trigger, all slots are zeroed so the next trigger needs count new clicks, as long as
     * uptime is already longer than duration.
     */
    private void resetClickTimes() {
        for (int ix = 0; ix < clickTimes.length; ++ix) {
            clickTimes[ix] = 0;
        }
    }

    public abstract void onMultiClick(View v);
}
