package com.bytedance.bytewebview.nativerender.component.video;

import android.content.Context;
import android.view.View;

import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoEvent;
import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoPluginBase;
import com.bytedance.bytewebview.nativerender.view.VideoView;

/**
 * The video tag's player: a VideoView (the plug-in player) per tag, whose events go to the tag's listener.
 */
public class NativeVideoController implements VideoController {
    private VideoView videoView;
    private VideoModel model;
    private VideoEventListener listener;

    @Override
    public View createView(Context activity) {
        videoView = new VideoView(activity);
        videoView.getVideoController().addPlugin(new VideoPluginBase() {
            @Override
            public boolean handleEvent(VideoEvent event) {
                VideoEventListener l = listener;
                if (l == null) {
                    return false;
                }
                switch (event.getType()) {
                    case VideoEvent.EVENT_100:
                        l.onVideoPlay();
                        break;
                    case VideoEvent.EVENT_102:
                        l.onVideoEnded();
                        break;
                    case VideoEvent.EVENT_103:
                        l.onVideoError();
                        break;
                    case VideoEvent.EVENT_111:
                        l.onStartSeek();
                        break;
                    case VideoEvent.EVENT_112:
                        l.onSeekComplete();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        return videoView;
    }

    @Override
    public void bindViewAndData(View view, VideoModel model, VideoEventListener listener) {
        this.model = model;
        this.listener = listener;
        if (view instanceof VideoView && model != null) {
            ((VideoView) view).bind(model, null, listener);
        }
    }

    @Override
    public void onDataBound() {
    }

    @Override
    public void onViewRecycle(View view) {
        if (view instanceof VideoView) {
            ((VideoView) view).releaseVideo();
        }
    }

    @Override
    public void onRemove() {
        if (videoView != null) {
            videoView.releaseVideo();
        }
        listener = null;
    }

    @Override
    public void startPlayer(View view) {
        if (view instanceof VideoView) {
            ((VideoView) view).start();
        }
    }

    @Override
    public void stopPlayer(View view) {
        if (view instanceof VideoView) {
            ((VideoView) view).stop();
        }
    }

    @Override
    public void pausePlayer(View view) {
        if (view instanceof VideoView) {
            ((VideoView) view).pause();
        }
    }

    /** progress and duration in seconds, as the page gives them. */
    @Override
    public void seekTo(double progress, double duration) {
        if (videoView != null) {
            videoView.seekTo((int) (progress * 1000));
        }
    }

    @Override
    public boolean canRecycle() {
        return videoView == null || !videoView.isPlaying();
    }

    public VideoView getVideoView() {
        return videoView;
    }
}
