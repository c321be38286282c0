package com.bytedance.bytewebview.nativerender.component.video;

/** What the native player tells the video tag: play state, seeking, end, errors and full screen. */
public interface VideoEventListener {
    void onVideoPause();

    void onVideoError();

    void onVideoPlay();

    void onStartSeek();

    void onVideoEnded();

    void onSeekComplete();

    void onVideoStop();

    void onVideoFullScreenChange(boolean fullScreen, int orientation);
}
