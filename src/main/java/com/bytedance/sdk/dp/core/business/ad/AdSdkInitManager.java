package com.bytedance.sdk.dp.core.business.ad;

import android.os.SystemClock;

import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.utils.LG;

/**
 * How long a list waits for its first ad before it shows without it.
 */
public class AdSdkInitManager {

    private long mStartTime;

    private AdSdkInitManager() {
    }

    public static AdSdkInitManager inst() {
        return InnerHolder.instance;
    }

    /**
     * @return ms to wait for an ad where ads are not mixed into the feed
     */
    public long getDelay4NoMix() {
        return SettingData.getInstance().getAdDelay4NoMix();
    }

    /**
     * The ad loaders here load on demand, with no start-up step to wait for.
     */
    public boolean needWaitSdkInit() {
        return false;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    /**
     * Logs how long a list waited for the ad SDK, since {@link #setStartTime}.
     */
    public void reportInitDelayDuration() {
        if (mStartTime > 0) {
            LG.d("AdSdkInitManager", "waited for the ad sdk: " + (SystemClock.elapsedRealtime() - mStartTime) + " ms");
            mStartTime = 0;
        }
    }

    private static class InnerHolder {
        private static final AdSdkInitManager instance = new AdSdkInitManager();
    }
}
