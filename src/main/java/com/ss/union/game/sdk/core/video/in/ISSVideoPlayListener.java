/*
 * Callbacks a video player uses to report its state to a listener: preparation, progress and
 * buffering, completion and errors, size changes, play and pause, seeking and blocking.
 */
package com.ss.union.game.sdk.core.video.in;

public interface ISSVideoPlayListener {

    // 准备中
    void onPreparing();

    // 已经准备好
    void onPrepared();

    // 进度回调
    void onPlayProgress(int currentPlayPosition, int totalDuration, int bufferPercentage);

    //缓冲
    void onBufferingUpdate(int percent);

    // 视频完成
    void onPlayCompletion();

    void onError(int what, String msg);

    void onVideoSizeChange(int width, int height);

    void onPlay();

    void onPause();

    // 开始拖拽快进快退
    void onSeekStart();

    // 结束拖拽快进快退
    void onSeekEnd();

    void onBlockStart();

    void onBlockEnd();
}
