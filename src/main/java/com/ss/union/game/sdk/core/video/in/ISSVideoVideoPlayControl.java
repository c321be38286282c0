/*
 * Operations a video player exposes to its owner: setting the source, starting, pausing and
 * stopping, seeking, looping, speed, volume, video and widget size, and forwarding the host
 * activity's resume and pause. State changes go back through the ISSVideoPlayListener passed to
 * registerPlayListener.
 */
package com.ss.union.game.sdk.core.video.in;

import android.net.Uri;

public interface ISSVideoVideoPlayControl {

    void setVideoPath(String path);

    void setVideoURI(Uri uri);

    void start();

    void pause();

    void stop();

    void playOrPause();
    /**
     * 是否准备完毕
     */
    boolean isPrepared();

    void seekTo(int position);

    boolean canPause();

    boolean canSeekTo();


    boolean isPlaying();

    boolean isSeeking();

    boolean isLoopingPlay();

    void setLoopingPlay(boolean isLoopingPlay);

    int getCurrentPosition();

    int getBufferPercentage();

    int getDuration();

    // 播放结束
    boolean isComplete();

    void changeSpeed(float speed);

    float getSpeed();

    int getVideoWidth();

    int getVideoHeight();

    boolean isCloseVolume();

    void registerPlayListener(ISSVideoPlayListener playListener);

    String getVideoPath();

    int getVideoWidgetWidth();

    int getVideoWidgetHeight();

    void resetHolderSize(int width, int height);

    void closeVolume();

    void openVolume();

    void activityResume();

    void activityPause();
}
