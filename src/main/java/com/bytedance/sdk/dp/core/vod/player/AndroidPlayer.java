package com.bytedance.sdk.dp.core.vod.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bytedance.sdk.dp.model.VideoM;
import com.bytedance.sdk.dp.utils.AudioUtils;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;

import java.util.Map;

/**
 * The player on android.media.MediaPlayer; it tells the same states as TTPlayer.
 */
class AndroidPlayer extends AbstractPlayer {

    private static final String TAG = "AndroidPlayer";

    private final Context mContext;

    private MediaPlayer mMediaPlayer;

    private int mState = 0;
    private boolean mIsPreparing = false;
    private boolean mIsPrepared = false;
    private boolean mStartWhenPrepared = false;
    private int mBufferedPercent = 0;
    private int mStartTime = 0;
    private float mSpeed = 1f;
    private boolean mIsMute = false;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private long mWatched = 0;
    private long mPlayingSince = 0;
    private boolean hasAudioFocus = false;

    AndroidPlayer(Context context) {
        mContext = context != null ? context.getApplicationContext() : InnerManager.getContext();
    }

    @Override
    public void setOptions() {
    }

    @Override
    public void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(mContext, Uri.parse(path), headers);
            } catch (Throwable e) {
                LG.e(TAG, "setDataSource", e);
                onFailed(-1, "setDataSource: " + e, e);
            }
        }
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } catch (Throwable e) {
                LG.e(TAG, "setDataSource1", e);
                onFailed(-1, "setDataSource: " + e, e);
            }
        }
    }

    @Override
    public void setDataSource(VideoM videoM) {
        onFailed(-1, "a video model is not played by the android player", null);
    }

    @Override
    public void prepareAsync() {
        if (mMediaPlayer != null && !mIsPreparing && !mIsPrepared && mState != 3) {
            try {
                mIsPreparing = true;
                mMediaPlayer.prepareAsync();
            } catch (Throwable e) {
                mIsPreparing = false;
                LG.e(TAG, "prepareAsync", e);
                onFailed(-1, "prepareAsync: " + e, e);
            }
        }
    }

    @Override
    public void start() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mIsPrepared) {
            doStart();
        } else {
            mStartWhenPrepared = true;
            prepareAsync();
        }
    }

    @Override
    public void pause() {
        mStartWhenPrepared = false;
        mHandler.removeMessages(1001);
        if (mMediaPlayer != null && mState == 1) {
            try {
                mMediaPlayer.pause();
            } catch (Throwable ignored) {
            }
            addWatched();
            mState = 2;
            if (mVideoListener != null) {
                mVideoListener.onInfo(-42, 0);
            }
        }
    }

    @Override
    public void stop() {
        mStartWhenPrepared = false;
        mHandler.removeMessages(1001);
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (Throwable ignored) {
            }
        }
        if (mState == 1) {
            addWatched();
        }
        mIsPreparing = false;
        mIsPrepared = false;
        mState = 0;
        abandonFocus();
        if (mVideoListener != null) {
            mVideoListener.onInfo(-40, 0);
        }
    }

    @Override
    public void reset() {
        mHandler.removeMessages(1001);
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.reset();
            } catch (Throwable ignored) {
            }
        }
        mIsPreparing = false;
        mIsPrepared = false;
        mStartWhenPrepared = false;
        mState = 0;
        mBufferedPercent = 0;
        mWatched = 0;
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.release();
            } catch (Throwable ignored) {
            }
            mMediaPlayer = null;
        }
        mIsPreparing = false;
        mIsPrepared = false;
        mStartWhenPrepared = false;
        mState = 0;
        abandonFocus();
    }

    @Override
    public int getPlayerState() {
        return mState;
    }

    @Override
    public boolean isPlaying() {
        return mState == 1;
    }

    @Override
    public void seekTo(long time) {
        if (mMediaPlayer != null && mIsPrepared) {
            try {
                mMediaPlayer.seekTo((int) time);
            } catch (Throwable e) {
                LG.e(TAG, "seekTo", e);
            }
        } else {
            mStartTime = (int) time;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mMediaPlayer != null && mIsPrepared) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getWatchedDuration() {
        if (mState == 1) {
            return mWatched + SystemClock.uptimeMillis() - mPlayingSince;
        }
        return mWatched;
    }

    @Override
    public long getDuration() {
        if (mMediaPlayer != null && mIsPrepared) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getBufferedPercentage() {
        return mBufferedPercent;
    }

    @Override
    public void setSurface(Surface surface) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setSurface(surface);
            } catch (Throwable e) {
                LG.e(TAG, "setSurface", e);
            }
        }
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder sh) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDisplay(sh);
            } catch (Throwable e) {
                LG.e(TAG, "setSurfaceHolder", e);
            }
        }
    }

    @Override
    public void setVolume(float v1, float v2) {
        mLeftVolume = v1;
        mRightVolume = v2;
        if (mMediaPlayer != null && !mIsMute) {
            mMediaPlayer.setVolume(v1, v2);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(isLooping);
        }
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mState == 1) {
            applySpeed();
        }
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public void setMute(boolean mute) {
        mIsMute = mute;
        if (mMediaPlayer != null) {
            if (mute) {
                mMediaPlayer.setVolume(0f, 0f);
            } else {
                mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
            }
        }
    }

    @Override
    public boolean isMute() {
        return mIsMute;
    }

    @Override
    public void setStartTime(int startTime) {
        mStartTime = startTime;
    }

    // 1001: periodic playback position update, rescheduled every 60 ms
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1001) {
            if (mVideoListener != null) {
                mVideoListener.onDurationChange(getCurrentPosition());
            }
            mHandler.sendEmptyMessageDelayed(1001, 60);
        }
    }

    private void doStart() {
        if (mState == 1) {
            return;
        }
        try {
            mMediaPlayer.start();
        } catch (Throwable e) {
            LG.e(TAG, "start", e);
            onFailed(-1, "start: " + e, e);
            return;
        }
        if (mSpeed != 1f) {
            applySpeed();
        }
        mState = 1;
        mPlayingSince = SystemClock.uptimeMillis();
        mHandler.removeMessages(1001);
        mHandler.sendEmptyMessageDelayed(1001, 60);
        if (!hasAudioFocus) {
            AudioUtils.getInstance().requestAudioFocus();
            hasAudioFocus = true;
        }
        if (mVideoListener != null) {
            mVideoListener.onInfo(-41, 0);
        }
    }

    private void applySpeed() {
        if (mMediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(mSpeed));
            } catch (Throwable e) {
                LG.e(TAG, "setSpeed", e);
            }
        }
    }

    private void addWatched() {
        mWatched += SystemClock.uptimeMillis() - mPlayingSince;
    }

    private void abandonFocus() {
        if (hasAudioFocus) {
            AudioUtils.getInstance().abandonAudioFocus();
            hasAudioFocus = false;
        }
    }

    private void onFailed(int code, String msg, Throwable e) {
        mHandler.removeMessages(1001);
        if (mState == 1) {
            addWatched();
        }
        mIsPreparing = false;
        mState = 3;
        if (mVideoListener != null) {
            mVideoListener.onInfo(-43, 0);
            mVideoListener.onError(code, msg, e);
        }
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mIsPreparing = false;
            mIsPrepared = true;
            if (mStartTime > 0) {
                mp.seekTo(mStartTime);
                mStartTime = 0;
            }
            if (mVideoListener != null) {
                mVideoListener.onPrepared();
                mVideoListener.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
            }
            if (mStartWhenPrepared) {
                mStartWhenPrepared = false;
                doStart();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mHandler.removeMessages(1001);
            if (mState == 1) {
                addWatched();
            }
            mState = 0;
            if (mVideoListener != null) {
                mVideoListener.onInfo(-40, 0);
                mVideoListener.onCompletion();
            }
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LG.d(TAG, "onError: " + what + ", " + extra);
            onFailed(what, "what=" + what + ", extra=" + extra, null);
            return true;
        }
    };

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mVideoListener == null) {
                return false;
            }
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                mVideoListener.onRenderFirstFrame();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mVideoListener.onInfo(-32, 0);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mVideoListener.onInfo(-31, 0);
            }
            return true;
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener =
            new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (mVideoListener != null) {
                        mVideoListener.onVideoSizeChanged(width, height);
                    }
                }
            };

    private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener =
            new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    mBufferedPercent = percent;
                }
            };
}
