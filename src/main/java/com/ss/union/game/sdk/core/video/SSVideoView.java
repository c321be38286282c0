package com.ss.union.game.sdk.core.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.core.video.in.ISSVideoPlayListener;
import com.ss.union.game.sdk.core.video.in.ISSVideoVideoPlayControl;
import com.ss.union.game.sdk.core.video.render.IRenderView;
import com.ss.union.game.sdk.core.video.render.RenderViewManager;
import com.ss.union.game.sdk.core.video.util.VideoLogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频播放控件：MediaPlayer 播放，画面输出到 Texture/Surface 渲染视图
 */
public class SSVideoView extends FrameLayout implements ISSVideoVideoPlayControl, IRenderView.IRenderCallback {

    private static final int PROGRESS_INTERVAL_MS = 500;

    private final List<ISSVideoPlayListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IRenderView renderView;
    private MediaPlayer player;
    private String videoPath;
    private boolean prepared;
    private boolean complete;
    private boolean looping;
    private boolean closeVolume;
    private boolean startWhenPrepared;
    private boolean pausedByActivity;
    private int bufferPercentage;
    private float speed = 1f;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && isPlaying()) {
                for (ISSVideoPlayListener l : listeners) {
                    l.onPlayProgress(getCurrentPosition(), getDuration(), bufferPercentage);
                }
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public SSVideoView(Context context) {
        this(context, null);
    }

    public SSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderView = RenderViewManager.createRenderView();
        renderView.setOnRenderCallback(this);
        View view = renderView.createView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void setVideoPath(String path) {
        videoPath = path;
        openPlayer();
    }

    @Override
    public void setVideoURI(Uri uri) {
        setVideoPath(uri == null ? null : uri.toString());
    }

    private void openPlayer() {
        releasePlayer();
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        prepared = false;
        complete = false;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                applyVolume();
                mp.setLooping(looping);
                for (ISSVideoPlayListener l : listeners) {
                    l.onPrepared();
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                complete = true;
                for (ISSVideoPlayListener l : listeners) {
                    l.onPlayCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                notifyError(what, "media player error " + what + "/" + extra);
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
                for (ISSVideoPlayListener l : listeners) {
                    l.onBufferingUpdate(percent);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                renderView.resetRenderSize(width, height);
                for (ISSVideoPlayListener l : listeners) {
                    l.onVideoSizeChange(width, height);
                }
            }
        });
        try {
            player.setDataSource(getContext(), Uri.parse(videoPath));
            if (renderView.isAvailable()) {
                player.setSurface(renderView.getSurface());
            }
            for (ISSVideoPlayListener l : listeners) {
                l.onPreparing();
            }
            player.prepareAsync();
        } catch (Throwable e) {
            VideoLogUtils.log("SSVideoView open fail " + e);
            notifyError(-1, String.valueOf(e.getMessage()));
        }
    }

    private void notifyError(int what, String msg) {
        for (ISSVideoPlayListener l : listeners) {
            l.onError(what, msg);
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            try {
                player.release();
            } catch (Throwable ignored) {
            }
            player = null;
        }
        prepared = false;
    }

    @Override
    public void start() {
        if (player == null) {
            openPlayer();
        }
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        startWhenPrepared = false;
        complete = false;
        player.start();
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        for (ISSVideoPlayListener l : listeners) {
            l.onPlay();
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            for (ISSVideoPlayListener l : listeners) {
                l.onPause();
            }
        }
    }

    @Override
    public void stop() {
        startWhenPrepared = false;
        if (player != null && prepared) {
            try {
                player.stop();
            } catch (Throwable ignored) {
            }
        }
        releasePlayer();
    }

    @Override
    public void playOrPause() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void seekTo(int position) {
        if (player != null && prepared) {
            for (ISSVideoPlayListener l : listeners) {
                l.onSeekStart();
            }
            player.seekTo(position);
            for (ISSVideoPlayListener l : listeners) {
                l.onSeekEnd();
            }
        }
    }

    @Override
    public boolean canPause() {
        return prepared;
    }

    @Override
    public boolean canSeekTo() {
        return prepared;
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public boolean isSeeking() {
        return false;
    }

    @Override
    public boolean isLoopingPlay() {
        return looping;
    }

    @Override
    public void setLoopingPlay(boolean isLoopingPlay) {
        looping = isLoopingPlay;
        if (player != null && prepared) {
            player.setLooping(isLoopingPlay);
        }
    }

    @Override
    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public void changeSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public int getVideoWidth() {
        return player != null && prepared ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return player != null && prepared ? player.getVideoHeight() : 0;
    }

    @Override
    public boolean isCloseVolume() {
        return closeVolume;
    }

    @Override
    public void registerPlayListener(ISSVideoPlayListener playListener) {
        if (playListener != null) {
            listeners.add(playListener);
        }
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public int getVideoWidgetWidth() {
        return getWidth();
    }

    @Override
    public int getVideoWidgetHeight() {
        return getHeight();
    }

    @Override
    public void resetHolderSize(int width, int height) {
        renderView.resetRenderSize(width, height);
    }

    @Override
    public void closeVolume() {
        closeVolume = true;
        applyVolume();
    }

    @Override
    public void openVolume() {
        closeVolume = false;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null && prepared) {
            float volume = closeVolume ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void activityResume() {
        if (pausedByActivity) {
            pausedByActivity = false;
            start();
        }
    }

    @Override
    public void activityPause() {
        if (isPlaying() || startWhenPrepared) {
            pausedByActivity = true;
            pause();
        }
    }

    @Override
    public void onRenderViewAvailable() {
        if (player != null) {
            player.setSurface(renderView.getSurface());
        }
    }

    @Override
    public void onRenderViewChange(int width, int height) {
    }

    @Override
    public void onRenderViewDestroyed() {
        if (player != null) {
            player.setSurface(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressTask);
    }
}
