package com.bytedance.bytewebview.nativerender.component.video.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.bytedance.bytewebview.nativerender.WebXLogger;
import com.bytedance.bytewebview.nativerender.component.video.base.InnerVideoMonitorInterface;
import com.bytedance.bytewebview.nativerender.component.video.base.TTBaseVideoController;
import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoCommand;
import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoEvent;
import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoPlugin;
import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoPluginHost;
import com.bytedance.bytewebview.nativerender.component.video.plugin.event.VideoEventData;
import com.bytedance.bytewebview.nativerender.component.video.util.FullScreenUtils;
import com.bytedance.bytewebview.nativerender.component.video.view.widget.VideoTextureView;

import java.util.ArrayList;

/**
 * The plug-in player: a MediaPlayer drawing on the layout's texture, with plug-ins (poster, toolbars, loading) that
 * hear its events and send it commands.
 * Events: 100 playing, 101 paused, 102 completed, 103 error, 104 progress (duration, position), 105 buffering,
 * 106 buffered, 107 full screen changed (fullscreen, orientation), 111 seeking, 112 seeked, 200 reset, 208 poster,
 * 209 hide controls, 210 show controls.
 * Commands: 1001 play, 1002 pause, 1003 seek (data: percent), 1004 full screen, 1005 exit full screen, 1006 stop.
 */
public class VideoPlayerController extends TTBaseVideoController implements VideoPluginHost {
    private static final String TAG = "VideoPlayerController";
    public static final int COMMAND_PLAY = VideoCommand.COMMAND_1001;
    public static final int COMMAND_PAUSE = VideoCommand.COMMAND_1002;
    public static final int COMMAND_SEEK = VideoCommand.COMMAND_1003;
    public static final int COMMAND_ENTER_FULLSCREEN = VideoCommand.COMMAND_1004;
    public static final int COMMAND_EXIT_FULLSCREEN = VideoCommand.COMMAND_1005;
    public static final int COMMAND_STOP = VideoCommand.COMMAND_1006;

    private final ArrayList<VideoPlugin> plugins = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private VideoPluginLayout layout;
    private MediaPlayer player;
    private PlayerEntity entity;
    private boolean prepared;
    private boolean playing;
    private boolean cmdPlay;
    private boolean mute;
    private boolean looping;
    private String objectFit;
    private InnerVideoMonitorInterface monitor;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                updateProgress(player.getDuration(), player.getCurrentPosition());
            }
            if (playing) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public void init(Context context, ViewGroup parent) {
        this.context = context;
        layout = new VideoPluginLayout(context);
        parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (VideoPlugin plugin : plugins) {
            plugin.attach(this);
        }
    }

    @Override
    public void addPlugin(VideoPlugin plugin) {
        plugins.add(plugin);
        if (layout != null) {
            plugin.attach(this);
        }
    }

    @Override
    public void removePlugin(VideoPlugin plugin) {
        if (plugins.remove(plugin)) {
            plugin.detach(this);
        }
    }

    @Override
    public VideoPlugin findPlugin(int key) {
        for (VideoPlugin plugin : plugins) {
            if (plugin.getPriority() == key) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public ArrayList<VideoPlugin> getVideoPlugins() {
        return plugins;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public ViewGroup getPluginMainContainer() {
        return layout == null ? null : layout.getPluginMainContainer();
    }

    @Override
    public boolean notifyVideoPluginEvent(VideoEvent event) {
        boolean handled = false;
        for (VideoPlugin plugin : new ArrayList<>(plugins)) {
            handled |= plugin.handleEvent(event);
        }
        return handled;
    }

    private void notifyEvent(int type, Bundle extras) {
        notifyVideoPluginEvent(new VideoEventData(type, extras));
    }

    @Override
    public void execCommand(int code) {
        execCommand(new com.bytedance.bytewebview.nativerender.component.video.plugin.event.CommandData(code, null));
    }

    @Override
    public void execCommand(VideoCommand command) {
        switch (command.getCode()) {
            case COMMAND_PLAY:
                setCmdPlay(true);
                startVideo();
                break;
            case COMMAND_PAUSE:
                setCmdPlay(false);
                pauseVideo();
                break;
            case COMMAND_SEEK:
                if (player != null && prepared && command.getData() instanceof Integer) {
                    seekTo((int) ((long) player.getDuration() * (Integer) command.getData() / 100));
                }
                break;
            case COMMAND_ENTER_FULLSCREEN:
                enterFullScreen();
                break;
            case COMMAND_EXIT_FULLSCREEN:
                exitFullScreen();
                break;
            case COMMAND_STOP:
                setCmdPlay(false);
                stopVideo();
                break;
            default:
                WebXLogger.logWarn(TAG, "unknown command ", command.getCode());
        }
    }

    /** Takes new media; it starts at once when the entity asks for auto play. */
    public void play(PlayerEntity entity) {
        releasePlayer();
        this.entity = entity;
        if (entity != null && entity.isAutoPlay()) {
            setCmdPlay(true);
            startVideo();
        }
    }

    public void setCmdPlay(boolean cmdPlay) {
        this.cmdPlay = cmdPlay;
    }

    public void startVideo() {
        if (player != null && prepared) {
            player.start();
            onPlaying();
            return;
        }
        if (player != null || entity == null || TextUtils.isEmpty(entity.getVideoUrl())) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(entity.getVideoUrl());
        } catch (Exception e) {
            onError(e);
            return;
        }
        Surface surface = surface();
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setLooping(looping);
        if (mute) {
            player.setVolume(0f, 0f);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (entity != null && entity.getStartPosition() > 0) {
                    mp.seekTo((int) entity.getStartPosition());
                }
                Bundle b = new Bundle();
                b.putLong(VideoEventData.KEY_DURATION, mp.getDuration());
                notifyEvent(VideoEvent.EVENT_108, b);
                if (cmdPlay) {
                    mp.start();
                    onPlaying();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                if (monitor != null) {
                    monitor.onCompletion();
                }
                notifyEvent(VideoEvent.EVENT_102, null);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                VideoPlayerController.this.onError(new RuntimeException("media error " + what + "/" + extra));
                return true;
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                notifyEvent(VideoEvent.EVENT_112, null);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    notifyEvent(VideoEvent.EVENT_105, null);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    notifyEvent(VideoEvent.EVENT_106, null);
                }
                return false;
            }
        });
        notifyEvent(VideoEvent.EVENT_105, null);
        player.prepareAsync();
    }

    private Surface surface() {
        VideoTextureView texture = getTextureView();
        if (texture == null) {
            return null;
        }
        if (texture.surface != null) {
            return texture.surface;
        }
        SurfaceTexture st = texture.getSurfaceTexture();
        return st == null ? null : new Surface(st);
    }

    private void onPlaying() {
        playing = true;
        notifyEvent(VideoEvent.EVENT_106, null);
        notifyEvent(VideoEvent.EVENT_100, null);
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void onError(Throwable e) {
        WebXLogger.logError(TAG, "play failed", e);
        playing = false;
        if (monitor != null) {
            monitor.onError(new Error(e));
        }
        notifyEvent(VideoEvent.EVENT_103, null);
    }

    public void pauseVideo() {
        if (player != null && playing) {
            player.pause();
            playing = false;
            handler.removeCallbacks(progressTask);
            notifyEvent(VideoEvent.EVENT_101, null);
            pause();
        }
    }

    public void stopVideo() {
        if (player != null) {
            if (prepared) {
                player.stop();
            }
            playing = false;
            releasePlayer();
            notifyEvent(VideoEvent.EVENT_200, null);
        }
    }

    public void seekTo(int ms) {
        if (player != null && prepared) {
            notifyEvent(VideoEvent.EVENT_111, null);
            player.seekTo(ms);
        }
    }

    public void releaseMedia() {
        releasePlayer();
        release();
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playing = false;
    }

    public boolean isVideoPlaying() {
        return playing;
    }

    public VideoTextureView getTextureView() {
        return layout == null || layout.getVideoView() == null ? null : layout.getVideoView().getTextureView();
    }

    public void setIsMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setVideoMonitior(InnerVideoMonitorInterface monitor) {
        this.monitor = monitor;
    }

    public void setObjectFit(String objectFit) {
        this.objectFit = objectFit;
    }

    public String getObjectFit() {
        return objectFit;
    }

    @Override
    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        fullScreen = true;
        int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (context instanceof Activity) {
            FullScreenUtils.enterFullScreen((Activity) context, orientation);
        }
        onFullScreenChanged(true, orientation);
    }

    @Override
    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        if (context instanceof Activity) {
            FullScreenUtils.exitFullScreen((Activity) context);
        }
        onFullScreenChanged(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Called with the play progress (ms) while playing. */
    public void updateProgress(long duration, long currentPosition) {
        Bundle b = new Bundle();
        b.putLong(VideoEventData.KEY_DURATION, duration);
        b.putLong(VideoEventData.KEY_POSITION, currentPosition);
        notifyEvent(VideoEvent.EVENT_104, b);
    }

    /** Called once the player paused. */
    public void pause() {
    }

    /** Called once the player is released. */
    public void release() {
    }

    public void onFullScreenChanged(boolean fullScreen, int requestOrientation) {
        Bundle b = new Bundle();
        b.putBoolean(VideoEventData.KEY_FULLSCREEN, fullScreen);
        b.putInt(VideoEventData.KEY_ORIENTATION, requestOrientation);
        notifyEvent(VideoEvent.EVENT_107, b);
    }
}
