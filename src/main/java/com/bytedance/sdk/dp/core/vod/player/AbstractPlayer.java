package com.bytedance.sdk.dp.core.vod.player;

import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bytedance.sdk.dp.core.vod.IVideoListener;
import com.bytedance.sdk.dp.model.VideoM;
import com.bytedance.sdk.dp.utils.WeakHandler;

import java.util.Map;

/**
 * The player base: a source, playback control and state; it tells its IVideoListener on the main thread.
 */
public abstract class AbstractPlayer implements WeakHandler.IHandler {

    protected final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    protected IVideoListener mVideoListener;

    public void setVideoListener(IVideoListener listener) {
        mVideoListener = listener;
    }

    public abstract void setOptions();

    public abstract void initPlayer();

    public abstract void setDataSource(String path, Map<String, String> headers);

    public abstract void setDataSource(AssetFileDescriptor fd);

    public abstract void setDataSource(VideoM videoM);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    /**
     * @return 0 stopped, 1 playing, 2 paused, 3 error
     */
    public abstract int getPlayerState();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract long getCurrentPosition();

    public abstract long getWatchedDuration();

    public abstract long getDuration();

    public abstract int getBufferedPercentage();

    public abstract void setSurface(Surface surface);

    public abstract void setSurfaceHolder(SurfaceHolder holder);

    public abstract void setVolume(float left, float right);

    public abstract void setLooping(boolean looping);

    public abstract void setSpeed(float speed);

    public abstract float getSpeed();

    public abstract void setMute(boolean mute);

    public abstract boolean isMute();

    public abstract void setStartTime(int startTime);
}
