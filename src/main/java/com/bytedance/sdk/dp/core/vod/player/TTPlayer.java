/*
 * Adapts a TTVideoEngine instance to the AbstractPlayer contract. The setDataSource variants load
 * the engine, and start() plays at once if a surface is set; otherwise it parks the play action
 * until setSurface or setSurfaceHolder runs the pending actions. Engine callbacks arrive through
 * mListenerWrapper, which turns playback and load states into negative onInfo codes and passes
 * size, prepare, first-frame, completion and error events to mVideoListener. While playing,
 * message 1001 on mHandler repeats every 60 ms to push the current position. mRetryErrFlag is set
 * on engine state 3 and mutes most callbacks until rendering restarts, an error arrives or a new
 * source is set.
 */
package com.bytedance.sdk.dp.core.vod.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bytedance.sdk.dp.core.vod.DPVodManager;
import com.bytedance.sdk.dp.model.VideoM;
import com.bytedance.sdk.dp.utils.AudioUtils;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;

import java.util.Map;

/**
 * Package-private; PlayerFactory.createTTPlayer returns it typed as AbstractPlayer.
 */
class TTPlayer extends AbstractPlayer {

    private static final String TAG = "TTPlayer";

    private final Context mContext;

    private final TTVideoEngine mEngine;

    /**
     * Reused for every speed change and read back by getSpeed, so getSpeed reflects the last value
     * stored here rather than a value queried from the engine.
     */
    private final PlaybackParams mPlaybackParams;

    /**
     * Holds the play action that start() defers until a surface is attached.
     */
    private final PendingActionManager mPendingActionManager;
    // surface是否有效, 无效则延迟播放
    private boolean mIsSurfaceValid = false;

    // 出现错误
    private boolean mRetryErrFlag = false;

    /**
     * Sample aspect ratio taken from onSARChanged; -1 means unknown, and only values above 0
     * rescale the height in onVideoSizeChanged.
     */
    private float mSampleAspectRatio = -1f;

    /**
     * Set once mPlayAction has requested focus, without checking the request's result; cleared on
     * loss, stop and release so the next play requests focus again.
     */
    private boolean hasAudioFocus = false;

    /**
     * Only a permanent loss is acted on, by clearing hasAudioFocus; gain and the transient losses
     * leave both playback and the flag untouched.
     */
    private final AudioUtils.IAudioFocusChangeListener mAudioFocusChangeListener = new AudioUtils.IAudioFocusChangeListener() {
        @Override
        public void gain() {

        }

        @Override
        public void loss() {
            hasAudioFocus = false;
        }

        @Override
        public void lossTransient() {

        }

        @Override
        public void lossTransientCanDuck() {

        }
    };

    TTPlayer(Context context) {
        // Keeps the application context rather than the caller's, falling back to
        // InnerManager.getContext() when null is passed.
        mContext = context != null ? context.getApplicationContext() : InnerManager.getContext();
        mPendingActionManager = new PendingActionManager();
        // The engine comes from DPVodManager; speed starts at 1x and is pushed to it, so getSpeed
        // starts at 1.
        mEngine = DPVodManager.newPlayer();
        mPlaybackParams = new PlaybackParams();
        mPlaybackParams.setSpeed(1f);
        mEngine.setPlaybackParams(mPlaybackParams);
        // Registered here and removed only in release(), so release() is needed to drop this
        // listener.
        AudioUtils.getInstance().addFocusChangeListener(mAudioFocusChangeListener);
    }

    @Override
    public void setOptions() {
    }

    @Override
    public void initPlayer() {
        // Both the general listener and the SAR listener go to the same wrapper; without this call
        // no engine event reaches mVideoListener.
        if (mEngine != null) {
            mEngine.setListener(mListenerWrapper);
            mEngine.setSARChangeListener(mListenerWrapper);
        }
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        // Each new source clears the error-suppression flag so that callbacks for the new source
        // are delivered.
        mRetryErrFlag = false;

        if (mEngine != null) {
            // The cache key prefers the caller's file_hash header and falls back to the MD5 of the
            // URL, so the same URL without a hash maps to the same key; headers must be non-null.
            String cacheKey = headers.get("file_hash");
            if (TextUtils.isEmpty(cacheKey)) {
                cacheKey = Encrypt.md5ToString(path);
            }
            mEngine.setDirectUrlUseDataLoader(path, cacheKey);
        }
    }

    @Override
    public void setDataSource(AssetFileDescriptor path) {
        mRetryErrFlag = false;
        if (mEngine != null) {
            // Passes the descriptor's start offset and length, so only that slice of the file is
            // read as the video.
            mEngine.setDataSource(path.getFileDescriptor(), path.getStartOffset(), path.getLength());
        }
    }

    @Override
    public void setDataSource(VideoM videoM) {
        mRetryErrFlag = false;
        if (mEngine != null) {
            // A conversion or engine failure is logged and swallowed; the caller gets no signal
            // from this method.
            try {
                VideoModel vm = DPVodManager.convert2VM(videoM);
                mEngine.setVideoModel(vm);
            } catch (Throwable e) {
                LG.e(TAG, "setDataSource1", e);
            }
        }
    }

    /**
     * No engine call is made here; onPrepared reaches mVideoListener only through the engine
     * callback in mListenerWrapper.
     */
    @Override
    public void prepareAsync() {
    }

    @Override
    public void start() {
        // Without a surface the play is deferred, and clearing first means repeated start() calls
        // leave a single queued play action instead of several.
        if (mIsSurfaceValid) {
            mPlayAction.run();
        } else if (mPendingActionManager != null) {
            mPendingActionManager.clearPendingActions();
            mPendingActionManager.enqueueAction(mPlayAction);
        }
    }

    @Override
    public void pause() {
        // Stops position ticks and drops any deferred start, so a surface that arrives later does
        // not begin playback; the engine is paused only in state 1, the playing state per
        // isPlaying().
        mHandler.removeMessages(1001);
        if (mPendingActionManager != null) {
            mPendingActionManager.clearPendingActions();
        }
        if (mEngine != null && mEngine.getPlaybackState() == 1) {
            try {
                mEngine.pause();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void stop() {
        // Releases the engine and gives back focus, but unlike release() it leaves deferred
        // actions, the surface flag and the focus listener in place.
        mHandler.removeMessages(1001);
        if (mEngine != null) {
            try {
                mEngine.releaseAsync();
            } catch (Throwable ignored) {
            }
        }
        if (hasAudioFocus) {
            AudioUtils.getInstance().abandonAudioFocus();
            hasAudioFocus = false;
        }
    }

    @Override
    public void reset() {
        // Only clears the error flag; the engine and its source are left as they are.
        mRetryErrFlag = false;
    }

    @Override
    public void release() {
        // Marking the surface invalid makes any later start() defer again instead of calling
        // play() directly.
        mIsSurfaceValid = false;
        if (mPendingActionManager != null) {
            mPendingActionManager.clearPendingActions();
        }
        // The null token removes every pending message and posted callback on mHandler, including
        // the 1001 position ticks.
        mHandler.removeCallbacksAndMessages(null);
        if (mEngine != null) {
            try {
                mEngine.releaseAsync();
            } catch (Throwable ignored) {
            }
        }
        if (hasAudioFocus) {
            AudioUtils.getInstance().abandonAudioFocus();
            hasAudioFocus = false;
        }
        AudioUtils.getInstance().removeFocusChangeListener(mAudioFocusChangeListener);
    }

    @Override
    public int getPlayerState() {
        // Engine states 1 to 3 pass through unchanged; any other value, or a missing engine, maps
        // to 0.
        if (mEngine != null) {
            switch (mEngine.getPlaybackState()) {
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 3;
            }
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return getPlayerState() == 1;
    }

    @Override
    public void seekTo(long time) {
        if (mEngine != null) {
            // intValue() truncates the long to int, so positions beyond Integer.MAX_VALUE wrap;
            // the completion callback is empty, so seek results are not reported.
            mEngine.seekTo(Long.valueOf(time).intValue(), new SeekCompletionListener() {
                @Override
                public void onCompletion(boolean b) {
                }
            });
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mEngine != null) {
            return mEngine.getCurrentPlaybackTime();
        }
        return 0;
    }

    @Override
    public long getWatchedDuration() {
        if (mEngine != null) {
            return mEngine.getWatchedDuration();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (mEngine != null) {
            return mEngine.getDuration();
        }
        return 0;
    }

    @Override
    public int getBufferedPercentage() {
        if (mEngine != null) {
            // The engine's loaded progress is returned as the buffered percentage without
            // rescaling.
            return mEngine.getLoadedProgress();
        }
        return 0;
    }

    @Override
    public void setSurface(Surface surface) {
        // The flag is set and the surface handed to the engine before the pending actions run, so
        // a deferred mPlayAction plays on the new surface and later start() calls play directly.
        mIsSurfaceValid = true;
        if (mEngine != null) {
            mEngine.setSurface(surface);
        }
        if (mPendingActionManager != null) {
            mPendingActionManager.execPendingActions();
        }
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder sh) {
        mIsSurfaceValid = true;
        if (mEngine != null) {
            mEngine.setSurfaceHolder(sh);
        }
        if (mPendingActionManager != null) {
            mPendingActionManager.execPendingActions();
        }
    }

    @Override
    public void setVolume(float v1, float v2) {
        if (mEngine != null) {
            // Inputs are fractions of the engine's maximum; for example, v1 = 0.5 with a maximum
            // of 15 sets 7.5.
            float max = mEngine.getMaxVolume();
            mEngine.setVolume(v1 * max, v2 * max);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (mEngine != null) {
            mEngine.setLooping(isLooping);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (mEngine != null) {
            // The shared params object is mutated and re-applied; with no engine, the stored speed
            // is left unchanged too.
            mPlaybackParams.setSpeed(speed);
            mEngine.setPlaybackParams(mPlaybackParams);
        }
    }

    @Override
    public float getSpeed() {
        return mPlaybackParams.getSpeed();
    }

    @Override
    public void setMute(boolean mute) {
        if (mEngine != null) {
            mEngine.setIsMute(mute);
        }
    }

    @Override
    public boolean isMute() {
        if (mEngine != null) {
            return mEngine.isMute();
        }
        return false;
    }

    @Override
    public void setStartTime(int startTime) {
        if (mEngine != null) {
            mEngine.setStartTime(startTime);
        }
    }

    // 1001: periodic playback position update, rescheduled every 60 ms
    @Override
    public void handleMsg(Message msg) {
        // Each tick reports the current position through onDurationChange and posts the next tick,
        // so the chain runs until removeMessages(1001) or release() stops it.
        if (msg.what == 1001) {
            if (mVideoListener != null) {
                mVideoListener.onDurationChange(getCurrentPosition());
            }
            mHandler.sendEmptyMessageDelayed(1001, 60);
        }
    }

    private final TTListenerWrapper mListenerWrapper = new TTListenerWrapper() {

        @Override
        public void onSARChanged(int sarNum, int sarDen) {
            LG.d(TAG, "onSARChanged: " + sarNum + "， " + sarDen);
            try {
                // This is float division, so 4 and 3 give about 1.333; a zero denominator yields
                // Infinity or NaN rather than an exception.
                mSampleAspectRatio = sarNum / (float) sarDen;
            } catch (Throwable e) {
                mSampleAspectRatio = -1f;
            }
        }

        @Override
        public void onPlaybackStateChanged(TTVideoEngine ttVideoEngine, int state) {
            // While the flag is set, state changes are neither reported nor used to start or stop
            // position ticks.
            if (mRetryErrFlag) {
                return;
            }
            LG.d(TAG, "onPlaybackStateChanged: " + state);
            // Engine states 0 to 3 become onInfo codes -40 to -43, and any unknown state is sent
            // as -40. Playing starts position ticks, states 0, 2 and 3 stop them, and state 3 also
            // raises mRetryErrFlag.
            int what = -40;
            if (state == 0) {
                mHandler.removeMessages(1001);
            } else if (state == 1) {
                what = -41;
                mHandler.sendEmptyMessageDelayed(1001, 60);
            } else if (state == 2) {
                what = -42;
                mHandler.removeMessages(1001);
            } else if (state == 3) {
                what = -43;
                mRetryErrFlag = true;
                mHandler.removeMessages(1001);
            }
            if (mVideoListener != null) {
                mVideoListener.onInfo(what, 0);
            }
        }

        @Override
        public void onLoadStateChanged(TTVideoEngine ttVideoEngine, int state) {
            if (mRetryErrFlag) {
                return;
            }
            LG.d(TAG, "onLoadStateChanged: " + state);
            if (mVideoListener != null) {
                // Load states 1 to 3 become -31 to -33, any other state becomes -30, and each is
                // sent with an extra of 0.
                int what = -30;
                if (state == 1) {
                    what = -31;
                } else if (state == 2) {
                    what = -32;
                } else if (state == 3) {
                    what = -33;
                }
                mVideoListener.onInfo(what, 0);
            }
        }

        @Override
        public void onVideoSizeChanged(TTVideoEngine ttVideoEngine, int width, int height) {
            if (mRetryErrFlag) {
                return;
            }
            LG.d(TAG, "onVideoSizeChanged: " + width + ", " + height);
            // Height is divided by the sample aspect ratio, so 720 / 1.333 rounds to 540 and a
            // 1280x720 frame is reported as 1280x540; width is never changed.
            if (mSampleAspectRatio > 0f) {
                int h = Math.round(height / mSampleAspectRatio);
                height = h;
                LG.d(TAG, "onVideoSizeChanged2: " + width + ", " + height);
            }
            if (mVideoListener != null) {
                mVideoListener.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onBufferingUpdate(TTVideoEngine ttVideoEngine, int i) {
            if (mRetryErrFlag) {
                return;
            }
            LG.d(TAG, "onBufferingUpdate: " + i);
        }

        @Override
        public void onPrepare(TTVideoEngine ttVideoEngine) {
            if (mRetryErrFlag) {
                return;
            }
            LG.d(TAG, "onPrepare");
        }

        @Override
        public void onPrepared(TTVideoEngine ttVideoEngine) {
            if (mRetryErrFlag) {
                return;
            }
            LG.d(TAG, "onPrepared");
            if (mVideoListener != null) {
                mVideoListener.onPrepared();
                // The size reported here is the engine's raw width and height, without the SAR
                // correction that onVideoSizeChanged applies.
                mVideoListener.onVideoSizeChanged(ttVideoEngine.getVideoWidth(),
                        ttVideoEngine.getVideoHeight());
            }
        }

        @Override
        public void onRenderStart(TTVideoEngine ttVideoEngine) {
            // Rendering that resumes after state 3 clears the flag and restarts position ticks,
            // but onRenderFirstFrame is not sent again.
            if (mRetryErrFlag) {
                mRetryErrFlag = false;
                mHandler.sendEmptyMessageDelayed(1001, 60);
                return;
            }
            LG.d(TAG, "onRenderStart");
            mHandler.sendEmptyMessageDelayed(1001, 60);
            if (mVideoListener != null) {
                mVideoListener.onRenderFirstFrame();
            }
        }

        @Override
        public void onStreamChanged(TTVideoEngine ttVideoEngine, int i) {
            if (mRetryErrFlag) {
                return;
            }
            LG.d(TAG, "onStreamChanged: " + i);
        }

        @Override
        public void onCompletion(TTVideoEngine ttVideoEngine) {
            if (mRetryErrFlag) {
                return;
            }
            LG.d(TAG, "onCompletion");
            if (mVideoListener != null) {
                mVideoListener.onCompletion();
            }
        }

        @Override
        public void onError(com.ss.ttvideoengine.utils.Error error) {
            LG.d(TAG, "onError: " + error.toString());
            // Errors are forwarded regardless of the flag, and clearing the flag lets later
            // callbacks through again.
            mRetryErrFlag = false;
            if (mVideoListener != null) {
                mVideoListener.onError(error.code, error.toString(), null);
            }
        }

        @Override
        public void onVideoStatusException(int i) {
            LG.d(TAG, "onVideoStatusException: " + i);
            mRetryErrFlag = false;
            if (mVideoListener != null) {
                // Reported through onError with the status value as the error code and a fixed
                // message.
                mVideoListener.onError(i, "video status error", null);
            }
        }
    };

    private final Runnable mPlayAction = new Runnable() {

        @Override
        public void run() {
            // Ticks are posted before play(), so they run even when play() throws, which is only
            // printed; focus is requested once and then marked, so later plays skip the request.
            mHandler.sendEmptyMessageDelayed(1001, 60);
            if (mEngine != null) {
                try {
                    mEngine.play();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (!hasAudioFocus) {
                AudioUtils.getInstance().requestAudioFocus();
                hasAudioFocus = true;
            }
        }
    };
}
