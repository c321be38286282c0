package com.bytedance.sdk.dp.core.vod;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.core.vod.layer.AbsLayer;
import com.bytedance.sdk.dp.core.vod.layerevent.LayerEvent;
import com.bytedance.sdk.dp.core.vod.player.AbstractPlayer;
import com.bytedance.sdk.dp.core.vod.player.PlayerFactory;
import com.bytedance.sdk.dp.core.vod.render.RenderFactory;
import com.bytedance.sdk.dp.model.Video;
import com.bytedance.sdk.dp.model.VideoM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A video view: a render view and the player drawing into it, fed with an item's video (its direct url or its
 * video model).
 */
public class DPPlayerView extends FrameLayout {
    private IVideoRender mRender;
    private AbstractPlayer mPlayer;
    private IVideoListener mVideoListener;
    private boolean mLooping = false;
    private Video mVideo;
    private VideoM mVideoM;
    private final List<AbsLayer> mLayers = new ArrayList<>();
    private ILayerListener mLayerListener;

    private final IVideoListener mInnerListener = new IVideoListener() {
        @Override
        public void onPrepared() {
            if (mVideoListener != null) {
                mVideoListener.onPrepared();
            }
        }

        @Override
        public void onRenderFirstFrame() {
            if (mVideoListener != null) {
                mVideoListener.onRenderFirstFrame();
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (mVideoListener != null) {
                mVideoListener.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onError(int code, String msg, Throwable error) {
            for (AbsLayer layer : mLayers) {
                layer.onError(code, msg, error);
            }
            if (mVideoListener != null) {
                mVideoListener.onError(code, msg, error);
            }
        }

        @Override
        public void onCompletion() {
            for (AbsLayer layer : mLayers) {
                layer.onCompletion();
            }
            if (mVideoListener != null) {
                mVideoListener.onCompletion();
            }
        }

        @Override
        public void onInfo(int what, int extra) {
            if (mVideoListener != null) {
                mVideoListener.onInfo(what, extra);
            }
        }

        @Override
        public void onDurationChange(long position) {
            if (mVideoListener != null) {
                mVideoListener.onDurationChange(position);
            }
        }
    };

    public DPPlayerView(Context context) {
        this(context, null);
    }

    public DPPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRender = RenderFactory.createTexture(context);
        addView(mRender.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoListener(IVideoListener listener) {
        mVideoListener = listener;
    }

    public void setLayerListener(ILayerListener listener) {
        mLayerListener = listener;
    }

    public void addLayer(AbsLayer layer) {
        layer.attach(this);
        mLayers.add(layer);
        addView(layer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Hands an event to the layers.
     */
    public void send(LayerEvent event) {
        for (AbsLayer layer : new ArrayList<>(mLayers)) {
            layer.onLayerEvent(event);
        }
    }

    /**
     * A layer's event: to the host's listener and the layers.
     */
    public void notifyLayerEvent(LayerEvent event) {
        if (mLayerListener != null) {
            mLayerListener.onLayerEvent(event);
        }
        send(event);
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    private AbstractPlayer player() {
        if (mPlayer == null) {
            mPlayer = PlayerFactory.createTTPlayer(getContext());
            mPlayer.setVideoListener(mInnerListener);
            mPlayer.setOptions();
            mPlayer.initPlayer();
            mPlayer.setLooping(mLooping);
            mRender.bindPlayer(mPlayer);
        }
        return mPlayer;
    }

    /**
     * Plays the video's direct url.
     */
    public void setUrl(Video video) {
        mVideo = video;
        mVideoM = null;
        if (video != null && !TextUtils.isEmpty(video.getUrl())) {
            player().setDataSource(video.getUrl(), new HashMap<String, String>());
            player().prepareAsync();
        }
    }

    /**
     * Plays a direct url (an ad's own video); {@code cacheKey} names it for the player's cache.
     */
    public void setUrl(String url, String cacheKey) {
        Video video = new Video();
        video.setUrl(url);
        setUrl(video);
    }

    /**
     * Plays the video model (the player resolves its files).
     */
    public void setUrl(VideoM videoM) {
        mVideoM = videoM;
        mVideo = null;
        if (videoM != null) {
            player().setDataSource(videoM);
            player().prepareAsync();
        }
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void toggle() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    public void reset() {
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Drops the player so that the next {@code setUrl} starts with a new one (after an error).
     */
    public void retryByInit() {
        release();
    }

    public void seekTo(long time) {
        if (mPlayer != null) {
            mPlayer.seekTo(time);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    public long getWatchedDuration() {
        return mPlayer == null ? 0 : mPlayer.getWatchedDuration();
    }

    public int getBufferedPercentage() {
        return mPlayer == null ? 0 : mPlayer.getBufferedPercentage();
    }
}
