/*
 * Receives play and pause changes as a boolean playing flag plus an int state code.
 */
package com.bytedance.bytewebview.nativerender.component.video.callback;

public interface VideoStateCallback {

    /**
     * 播放/暂停状态改变回调
     */
    void onStateChanged(boolean isPlaying, int state);
}
