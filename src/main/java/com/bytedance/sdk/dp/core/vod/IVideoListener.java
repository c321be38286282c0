package com.bytedance.sdk.dp.core.vod;

/**
 * A player's callbacks, on the main thread.
 */
public interface IVideoListener {
    void onPrepared();

    void onRenderFirstFrame();

    void onVideoSizeChanged(int width, int height);

    void onError(int code, String msg, Throwable error);

    void onCompletion();

    /**
     * @param what -40 stopped, -41 playing, -42 paused, -43 error; -31 playable, -32 stalled, -33 load error
     */
    void onInfo(int what, int extra);

    /**
     * @param position the current position in ms, told while playing
     */
    void onDurationChange(long position);
}
