/*
 * Polls one ad cache on the main thread and asks it to load whenever its ad is neither showing,
 * loading nor ready. performCheck inspects the cache. A ready ad only queues the next check, while
 * a missing ad starts a load, and the next check comes once the cache calls onAdLoadSuccess or
 * onAdLoadFailure. The interval in seconds starts at the configured minimum. It halves after a
 * success and grows by a configured increment after every third consecutive failure, each result
 * passing through clampCheckTime. Going to the background cancels pending checks, and coming back
 * to the foreground runs one at once.
 */
package com.ss.union.game.sdk.ad.opt.timer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.opt.ad.AdBase;
import com.ss.union.game.sdk.ad.opt.util.AdLogger;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

public class AdCacheCheckTimer<T extends AdBase> {
    /**
     * One reusable task that re-enters performCheck, posted with a delay by scheduleNextCheck.
     */
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            AdCacheCheckTimer.this.performCheck();
        }
    };


    private Handler handler;
    /**
     * Held in seconds; scheduleNextCheck multiplies it by 1000 for postDelayed.
     */
    private int checkTime; // 缓存检查时间间隔
    /**
     * Count of consecutive load failures; onAdLoadSuccess resets it to zero.
     */
    private int loadFailTimes;
    private T adCache;

    public AdCacheCheckTimer(final T adCache) {
        this.adCache = adCache;
        this.handler = new Handler(Looper.getMainLooper());
        this.checkTime = LGOptAdConfigManager.getInstance().getAdCacheCheckTimeMin();
        this.loadFailTimes = 0;
        // Foreground runs a check immediately. Background removes every pending callback on this
        // handler, so no check fires until the app returns.
        ActivityUtils.registerForegroundListener(new ActivityUtils.ForegroundListener() {
            @Override
            public void onForeground(Activity activity) {
                AdLogger.log(adCache.getCodeId(), "LGOptAdCheckTimer onForeground, restart timer");
                AdCacheCheckTimer.this.performCheck();
            }

            @Override
            public void onBackground() {
                AdLogger.log(adCache.getCodeId(), "LGOptAdCheckTimer onBackground, pause timer");
                AdCacheCheckTimer.this.handler.removeCallbacksAndMessages(null);
            }
        });
    }

    public void start() {
        AdLogger.log(adCache.getCodeId(), "LGOptAdCheckTimer start");
        // Clears any pending check first, so calling start again does not leave two chains of
        // delayed checks.
        this.handler.removeCallbacksAndMessages(null);
        performCheck();
    }

    private void scheduleNextCheck() {
        AdLogger.log(adCache.getCodeId(), "LGOptAdCheckTimer startScheduleNextCheck = " + checkTime);
        // Removing before posting keeps at most one delayed check queued on this handler.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(checkTask, checkTime * 1000);

    }

    private void performCheck() {
        if (adCache == null) {
            return;
        }
        AdLogger.log(adCache.getCodeId(), "LGOptAdCheckTimer adCacheCheckStart");
        // Showing and loading return without queuing a next check. Polling resumes through a load
        // callback, start or a foreground event.
        if (adCache.isShowing()) {
            AdLogger.log(adCache.getCodeId(), "LGOptAdCheckTimer ad is showing, return");
            AdEventReporter.reportCacheCheck(adCache.getCodeId(), adCache.getAdType(), checkTime);
            return;
        }
        if (adCache.isLoading()) {
            AdLogger.log(adCache.getCodeId(), "LGOptAdCheckTimer ad is loading, return");
            AdEventReporter.reportCacheCheck(adCache.getCodeId(), adCache.getAdType(), checkTime);
            return;
        }
        // A ready ad needs no load, so only the next poll is queued.
        if (adCache.isReady()) {
            AdLogger.log(adCache.getCodeId(), "LGOptAdCheckTimer ad isReady = true, return");
            AdEventReporter.reportCacheCheck(adCache.getCodeId(), adCache.getAdType(), checkTime);
            scheduleNextCheck();
            return;
        }
        AdLogger.log(adCache.getCodeId(), "LGOptAdCheckTimer ad isReady = false, request load ad");
        AdEventReporter.reportCacheCheckAfterCache(adCache.getCodeId(), adCache.getAdType(), checkTime);
        // Nothing is scheduled here. The next check is queued when onAdLoadSuccess or
        // onAdLoadFailure is called.
        adCache.loadAd(ActivityUtils.getTopActivity(), null);
    }

    public void onAdLoadSuccess() {
        AdLogger.log(adCache.getCodeId(), "LGOptAdCheckTimer ad load success, mCheckTime = " + checkTime);
        this.loadFailTimes = 0;
        // Halves the interval after a success. For example, with a minimum of 30, an interval of
        // 120 becomes 60, while 90 halves to 45 and the clamp rounds it down to 30.
        this.checkTime = clampCheckTime(checkTime / 2);
        scheduleNextCheck();
    }

    public void onAdLoadFailure(int errorCode, String errorMessage) {
        this.loadFailTimes++;
        AdLogger.log(adCache.getCodeId(), "LGOptAdCheckTimer ad load failure, mCheckTime = " + checkTime + " mLoadFailTimes = " + loadFailTimes);
        // Only every third consecutive failure widens the interval; failures one and two keep it
        // unchanged. With an increment of 30, an interval of 30 becomes 60 on failure three.
        if (loadFailTimes % 3 == 0) {
            int incrementTime = LGOptAdConfigManager.getInstance().getAdCacheCheckIncrementalTime();
            this.checkTime = clampCheckTime(checkTime + incrementTime);
        }
        scheduleNextCheck();
    }

    /**
     * Limits a candidate interval to the configured minimum and maximum, and rounds values in
     * between down to a multiple of the minimum. With minimum 30 and maximum 300: 10 gives 30, 400
     * gives 300, 75 gives 60, and 90 stays 90.
     */
    private int clampCheckTime(int newCheckTime) {
        int minTime = LGOptAdConfigManager.getInstance().getAdCacheCheckTimeMin();
        int maxTime = LGOptAdConfigManager.getInstance().getAdCacheCheckTimeMax();
        AdLogger.log(adCache.getCodeId(), "LGOptAdCheckTimer newCheckTime = " + newCheckTime + " minTime = " + minTime + " maxTime = " + maxTime);
        if (newCheckTime <= minTime) {
            return minTime;
        }
        if (newCheckTime >= maxTime) {
            return maxTime;
        }
        if (newCheckTime % minTime != 0) {
            return (newCheckTime / minTime) * minTime;
        }
        return newCheckTime;
    }
}
