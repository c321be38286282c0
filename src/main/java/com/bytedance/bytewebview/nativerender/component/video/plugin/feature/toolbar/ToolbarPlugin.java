package com.bytedance.bytewebview.nativerender.component.video.plugin.feature.toolbar;

import android.os.Bundle;
import android.view.ViewGroup;

import com.bytedance.bytewebview.nativerender.component.video.core.VideoPlayerController;
import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoEvent;
import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoPluginBase;
import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoPluginHost;
import com.bytedance.bytewebview.nativerender.component.video.plugin.event.CommandData;
import com.bytedance.bytewebview.nativerender.component.video.plugin.event.VideoEventData;

/** The player's controls: the top bar (full screen only), the centre play/pause and the bottom seek bar. */
public class ToolbarPlugin extends VideoPluginBase {
    private final TopToolbarPlugin top = new TopToolbarPlugin();
    private final CenterToolbar center = new CenterToolbar();
    private final BottomToolbar bottom = new BottomToolbar();
    private boolean inflated;
    private boolean supportFullScreen = true;
    private boolean fullScreen;

    @Override
    public void attach(VideoPluginHost host) {
        super.attach(host);
        ViewGroup container = getMainContainer();
        if (container == null || inflated) {
            return;
        }
        inflated = true;
        top.inflate(container.getContext(), container);
        center.inflate(container.getContext(), container);
        bottom.inflate(container.getContext(), container);
        bottom.setFullScreenVisible(supportFullScreen);
        center.setPlayListener(new CenterToolbar.PlayStateListener() {
            @Override
            public void onPlayToggled(boolean play) {
                command(play ? VideoPlayerController.COMMAND_PLAY : VideoPlayerController.COMMAND_PAUSE, null);
            }
        });
        bottom.setListener(new BottomToolbar.BottomToolbarListener() {
            @Override
            public void onSeekProgressChanged(int newProgress, boolean isAheadOfBuffer) {
                command(VideoPlayerController.COMMAND_SEEK, newProgress);
            }

            @Override
            public void onFullScreenClick() {
                command(fullScreen ? VideoPlayerController.COMMAND_EXIT_FULLSCREEN
                        : VideoPlayerController.COMMAND_ENTER_FULLSCREEN, null);
            }

            @Override
            public void onSeekRangeChanged(int max, int progress) {
            }

            @Override
            public void onSeekFinished() {
            }
        });
        top.setListener(new TopToolbarPlugin.ToolbarListener() {
            @Override
            public void onMoreClick() {
            }

            @Override
            public void onShareClick() {
            }

            @Override
            public void onBackClick() {
                command(VideoPlayerController.COMMAND_EXIT_FULLSCREEN, null);
            }
        });
        setControlsShown(true);
    }

    private void command(int code, Object data) {
        if (getHost() != null) {
            getHost().execCommand(new CommandData(code, data));
        }
    }

    public void setSupportFullScreen(boolean support) {
        supportFullScreen = support;
        if (inflated) {
            bottom.setFullScreenVisible(support);
        }
    }

    private void setControlsShown(boolean shown) {
        top.setVisible(fullScreen);
        center.setVisible(true);
        bottom.setVisible(true);
        top.setShown(shown && fullScreen);
        top.setControlsVisible(fullScreen);
        center.setShown(shown);
        bottom.setShown(shown);
    }

    @Override
    public boolean handleEvent(VideoEvent event) {
        if (!inflated) {
            return false;
        }
        Bundle extras = event.getExtras();
        switch (event.getType()) {
            case VideoEvent.EVENT_100:
                center.setPlaying(true);
                return false;
            case VideoEvent.EVENT_101:
            case VideoEvent.EVENT_102:
            case VideoEvent.EVENT_200:
                center.setPlaying(false);
                return false;
            case VideoEvent.EVENT_104:
                if (extras != null) {
                    bottom.setPlayProgress(extras.getLong(VideoEventData.KEY_POSITION), extras.getLong(VideoEventData.KEY_DURATION));
                }
                return false;
            case VideoEvent.EVENT_108:
                if (extras != null) {
                    bottom.setDuration(extras.getLong(VideoEventData.KEY_DURATION));
                }
                return false;
            case VideoEvent.EVENT_107:
                fullScreen = extras != null && extras.getBoolean(VideoEventData.KEY_FULLSCREEN);
                bottom.setFullScreen(fullScreen);
                setControlsShown(true);
                return false;
            case VideoEvent.EVENT_209:
                setControlsShown(false);
                return true;
            case VideoEvent.EVENT_210:
                setControlsShown(true);
                return true;
            default:
                return false;
        }
    }
}
