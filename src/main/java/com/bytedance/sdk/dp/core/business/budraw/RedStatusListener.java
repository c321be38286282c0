/*
 * Forwards video and ad-video playback callbacks to an IRedView task. Play and continue events
 * start the task, and pause, error, complete and over events stop it. A completion flag blocks
 * restarts until the next position change. With a null view, every callback does nothing.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.service.red.IRedView;

/**
 * 红包状态监听：播放状态监听
 */
class RedStatusListener {

    private IRedView mRedView;
    private int mCurrentPosition = 0;
    /**
     * Set true by onVideoComplete and onADVideoComplete and cleared only by onPositionChanged;
     * while it is true, no start call reaches the view.
     */
    private boolean mIsComplete = false;

    public RedStatusListener(IRedView redView) {
        mRedView = redView;
    }

    //视频播放位置变化
    public void onPositionChanged(int position) {
        mCurrentPosition = position;
        // Moving to a new item clears completion, so the next play or continue event may start the
        // task again.
        mIsComplete = false;
    }


    //视频的播放回调
    public void onVideoPlay(Feed data) {
        // Starts only if the view's task is not already done and the current item has not
        // completed, so replaying a finished item does not restart it.
        if (mRedView != null && !mRedView.isTaskDone() && !mIsComplete) {
            mRedView.taskStart("onVideoPlay");
        }
    }

    public void onVideoError(Feed data) {
        if (mRedView != null) {
            mRedView.taskStop("onVideoError");
        }
    }

    public void onVideoPause(Feed data) {
        if (mRedView != null) {
            mRedView.taskStop("onVideoPause");
        }
    }

    public void onVideoContinue(Feed data) {
        if (mRedView != null && !mRedView.isTaskDone() && !mIsComplete) {
            mRedView.taskStart("onVideoPlay");
        }
    }

    public void onVideoComplete(Feed data) {
        // The flag is set before stopping, so later play or continue events for the same position
        // are ignored.
        mIsComplete = true;
        if (mRedView != null) {
            mRedView.taskStop("onVideoComplete");
        }
    }

    public void onVideoOver(Feed data) {
        if (mRedView != null) {
            mRedView.taskStop("onVideoOver");
        }
    }


    //广告视频的播放回调
    public void onADVideoPlay() {
        if (mRedView != null && !mRedView.isTaskDone() && !mIsComplete) {
            mRedView.taskStart("onADVideoPlay");
        }
    }


    public void onADVideoError() {
        if (mRedView != null) {
            mRedView.taskStop("onADVideoError");
        }
    }

    public void onADVideoPause() {
        if (mRedView != null) {
            mRedView.taskStop("onADVideoPause");
        }
    }

    public void onADVideoContinue() {
        if (mRedView != null && !mRedView.isTaskDone() && !mIsComplete) {
            mRedView.taskStart("onADVideoContinue");
        }
    }

    public void onADVideoComplete() {
        // Same rule as for normal videos: a completed ad blocks ad play and continue starts until
        // the position changes.
        mIsComplete = true;
        if (mRedView != null) {
            mRedView.taskStop("onADVideoComplete");
        }
    }

}
