// Stand-in for TTVideoEngine (ByteDance's video player, not on any registry): a plain player that decodes nothing;
// it reads the source's duration and size, then plays on the main looper's clock (SystemClock.uptimeMillis),
// pauses, seeks and completes at the duration, telling the listener as a player does, on the main thread.
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.utils.Error;

import java.io.FileDescriptor;
import java.util.HashMap;

public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;

    public static final int LOAD_STATE_PLAYABLE = 1;

    private static final String VERSION = "1.0.0-standin";
    private static final String ERROR_DOMAIN = "kTTVideoErrorDomainStandIn";
    private static final int ERROR_SOURCE = -9980;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private VideoEngineListener mListener;
    private SARChangeListener mSARChangeListener;
    private float mSpeed = 1f;

    private String mUrl;
    private FileDescriptor mFd;
    private long mFdOffset;
    private long mFdLength;
    private VideoModel mVideoModel;

    private boolean mPrepared;
    private boolean mRendered;
    private int mDuration;
    private int mWidth;
    private int mHeight;
    private int mState = PLAYBACK_STATE_STOPPED;
    private int mStartTime;

    private long mPosition;
    private long mClockBase;
    private long mWatched;

    private boolean mLooping;
    private boolean mMute;
    private float mLeftVolume = -1f;
    private float mRightVolume = -1f;
    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;

    private final Runnable mCompletionTask = new Runnable() {
        @Override
        public void run() {
            if (mState != PLAYBACK_STATE_PLAYING) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            mWatched += now - mClockBase;
            if (mLooping) {
                mPosition = 0;
                mClockBase = now;
                scheduleCompletion();
                return;
            }
            mPosition = mDuration;
            mState = PLAYBACK_STATE_STOPPED;
            if (mListener != null) {
                mListener.onPlaybackStateChanged(TTVideoEngine.this, PLAYBACK_STATE_STOPPED);
                mListener.onCompletion(TTVideoEngine.this);
            }
        }
    };

    public TTVideoEngine(Context context) {
        mContext = context;
    }

    private static final java.util.Map<String, Long> sPreloaded = new java.util.LinkedHashMap<>();

    /**
     * Queues a preload of the first {@code size} bytes of the video (the stand-in notes it as preloaded).
     */
    public static void addTask(VideoModel videoModel, String key, long size) {
        if (videoModel == null || key == null) {
            return;
        }
        synchronized (sPreloaded) {
            sPreloaded.put(key, size);
        }
    }

    /**
     * @return the preloaded bytes of the video with this key, 0 when none
     */
    public static long getCacheFileSize(String key) {
        synchronized (sPreloaded) {
            Long size = sPreloaded.get(key);
            return size == null ? 0 : size;
        }
    }

    public static String getEngineVersion() {
        return VERSION;
    }

    public void setListener(VideoEngineListener listener) {
        mListener = listener;
    }

    public void setSARChangeListener(SARChangeListener listener) {
        mSARChangeListener = listener;
    }

    public void setPlaybackParams(PlaybackParams params) {
        if (params == null) {
            return;
        }
        if (mState == PLAYBACK_STATE_PLAYING) {
            long now = SystemClock.uptimeMillis();
            mPosition = position(now);
            mWatched += now - mClockBase;
            mClockBase = now;
            mSpeed = params.getSpeed();
            scheduleCompletion();
        } else {
            mSpeed = params.getSpeed();
        }
    }

    public void setDirectUrlUseDataLoader(String url, String cacheKey) {
        newSource();
        mUrl = url;
    }

    public void setDataSource(FileDescriptor fd, long offset, long length) {
        newSource();
        mFd = fd;
        mFdOffset = offset;
        mFdLength = length;
    }

    public void setVideoModel(VideoModel videoModel) {
        newSource();
        mVideoModel = videoModel;
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    public void setStartTime(int startTime) {
        mStartTime = startTime;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setIsMute(boolean mute) {
        mMute = mute;
    }

    public boolean isMute() {
        return mMute;
    }

    public float getMaxVolume() {
        AudioManager am = mContext == null ? null : (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return am == null ? 1f : am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
    }

    public void play() {
        if (mState == PLAYBACK_STATE_PLAYING) {
            return;
        }
        if (!mPrepared && !prepare()) {
            return;
        }
        if (mPosition >= mDuration) {
            mPosition = 0;
        }
        mState = PLAYBACK_STATE_PLAYING;
        mClockBase = SystemClock.uptimeMillis();
        scheduleCompletion();
        final boolean firstFrame = !mRendered;
        mRendered = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlaybackStateChanged(TTVideoEngine.this, PLAYBACK_STATE_PLAYING);
                    if (firstFrame) {
                        mListener.onRenderStart(TTVideoEngine.this);
                    }
                }
            }
        });
    }

    public void pause() {
        if (mState != PLAYBACK_STATE_PLAYING) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        mPosition = position(now);
        mWatched += now - mClockBase;
        mState = PLAYBACK_STATE_PAUSED;
        mHandler.removeCallbacks(mCompletionTask);
        notifyState(PLAYBACK_STATE_PAUSED);
    }

    public void seekTo(int msec, final SeekCompletionListener listener) {
        long target = Math.max(0, msec);
        if (!mPrepared) {
            mStartTime = (int) target;
        } else {
            target = Math.min(target, mDuration);
            if (mState == PLAYBACK_STATE_PLAYING) {
                long now = SystemClock.uptimeMillis();
                mWatched += now - mClockBase;
                mClockBase = now;
                mPosition = target;
                scheduleCompletion();
            } else {
                mPosition = target;
            }
        }
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompletion(true);
                }
            });
        }
    }

    public void releaseAsync() {
        if (mState == PLAYBACK_STATE_PLAYING) {
            mWatched += SystemClock.uptimeMillis() - mClockBase;
        }
        mHandler.removeCallbacksAndMessages(null);
        mState = PLAYBACK_STATE_STOPPED;
        mPrepared = false;
        mRendered = false;
        mPosition = 0;
        mSurface = null;
        mSurfaceHolder = null;
    }

    public int getPlaybackState() {
        return mState;
    }

    public int getCurrentPlaybackTime() {
        if (mState == PLAYBACK_STATE_PLAYING) {
            return (int) position(SystemClock.uptimeMillis());
        }
        return (int) mPosition;
    }

    public int getDuration() {
        return mPrepared ? mDuration : 0;
    }

    public int getWatchedDuration() {
        long watched = mWatched;
        if (mState == PLAYBACK_STATE_PLAYING) {
            watched += SystemClock.uptimeMillis() - mClockBase;
        }
        return (int) watched;
    }

    public int getLoadedProgress() {
        return mPrepared ? 100 : 0;
    }

    public int getVideoWidth() {
        return mWidth;
    }

    public int getVideoHeight() {
        return mHeight;
    }

    private long position(long now) {
        long pos = mPosition + (long) ((now - mClockBase) * mSpeed);
        return Math.min(pos, mDuration);
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletionTask);
        long left = (long) Math.ceil((mDuration - mPosition) / mSpeed);
        mHandler.postDelayed(mCompletionTask, Math.max(0, left));
    }

    private void newSource() {
        mHandler.removeCallbacksAndMessages(null);
        mUrl = null;
        mFd = null;
        mVideoModel = null;
        mPrepared = false;
        mRendered = false;
        mState = PLAYBACK_STATE_STOPPED;
        mPosition = 0;
        mWatched = 0;
        mDuration = 0;
        mWidth = 0;
        mHeight = 0;
    }

    private boolean prepare() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPrepare(TTVideoEngine.this);
                }
            }
        });
        String failure = readSource();
        if (failure != null) {
            mState = PLAYBACK_STATE_ERROR;
            final Error error = new Error(ERROR_DOMAIN, ERROR_SOURCE, failure);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onPlaybackStateChanged(TTVideoEngine.this, PLAYBACK_STATE_ERROR);
                        mListener.onError(error);
                    }
                }
            });
            return false;
        }
        mPrepared = true;
        mPosition = Math.min(Math.max(0, mStartTime), mDuration);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLoadStateChanged(TTVideoEngine.this, LOAD_STATE_PLAYABLE);
                    mListener.onPrepared(TTVideoEngine.this);
                    if (mWidth > 0 && mHeight > 0) {
                        mListener.onVideoSizeChanged(TTVideoEngine.this, mWidth, mHeight);
                    }
                    mListener.onBufferingUpdate(TTVideoEngine.this, 100);
                }
            }
        });
        return true;
    }

    /**
     * Reads the duration and size of the source; returns why it cannot be played, or null.
     */
    private String readSource() {
        if (mVideoModel != null) {
            mDuration = mVideoModel.getDuration();
            mWidth = mVideoModel.getWidth();
            mHeight = mVideoModel.getHeight();
        } else if (mUrl != null || mFd != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (mFd != null) {
                    if (mFdLength > 0) {
                        retriever.setDataSource(mFd, mFdOffset, mFdLength);
                    } else {
                        retriever.setDataSource(mFd);
                    }
                } else if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                    retriever.setDataSource(mUrl, new HashMap<String, String>());
                } else {
                    retriever.setDataSource(mUrl);
                }
                mDuration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                mWidth = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                mHeight = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (Throwable e) {
                return "cannot open the source: " + e;
            } finally {
                try {
                    retriever.release();
                } catch (Throwable ignored) {
                }
            }
        } else {
            return "no source";
        }
        if (mDuration <= 0) {
            return "the source has no duration";
        }
        return null;
    }

    private static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void notifyState(final int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlaybackStateChanged(TTVideoEngine.this, state);
                }
            }
        });
    }
}
