package com.bytedance.sdk.dp.core.business.budraw;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Times the cover shown over a finished native ad: after the cover's show time it replays the ad or moves on to
 * the next item, by the play mode (1: replay, 2: next); pausable with the page.
 */
class AdNativeHandler {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IAdOverHandlerCallback mCallback;
    private int mPlayMode;
    private long mRemaining;
    private long mStartedAt;
    private boolean mRunning;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            mRunning = false;
            mRemaining = 0;
            if (mCallback == null) {
                return;
            }
            if (mPlayMode == 1) {
                mCallback.onAdOverHandlerRetry();
            } else if (mPlayMode == 2) {
                mCallback.onAdOverHandlerNext();
            }
        }
    };

    /**
     * @param showTime seconds the cover shows
     */
    public void start(IAdOverHandlerCallback callback, int playMode, int showTime) {
        stop();
        mCallback = callback;
        mPlayMode = playMode;
        mRemaining = Math.max(0, showTime) * 1000L;
        run();
    }

    private void run() {
        mStartedAt = SystemClock.uptimeMillis();
        mRunning = true;
        mHandler.postDelayed(mTask, mRemaining);
    }

    public void pause() {
        if (mRunning) {
            mHandler.removeCallbacks(mTask);
            mRemaining = Math.max(0, mRemaining - (SystemClock.uptimeMillis() - mStartedAt));
            mRunning = false;
        }
    }

    public void resume() {
        if (!mRunning && mRemaining > 0) {
            run();
        }
    }

    /**
     * @return whether a paused timing waits to go on
     */
    public boolean isNeedResumeTask() {
        return !mRunning && mRemaining > 0;
    }

    public void stop() {
        mHandler.removeCallbacks(mTask);
        mRunning = false;
        mRemaining = 0;
    }

    public void destroy() {
        stop();
        mCallback = null;
    }

    interface IAdOverHandlerCallback {
        void onAdOverHandlerRetry();

        void onAdOverHandlerNext();
    }
}
