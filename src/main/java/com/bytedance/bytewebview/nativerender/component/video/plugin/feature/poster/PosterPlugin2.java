package com.bytedance.bytewebview.nativerender.component.video.plugin.feature.poster;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.bytewebview.nativerender.component.video.core.VideoPlayerController;
import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoEvent;
import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoPluginBase;
import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoPluginHost;
import com.bytedance.bytewebview.nativerender.component.video.plugin.event.VideoEventData;

/** The poster over the video before it plays (event 208 names it); a tap on it plays. */
public class PosterPlugin2 extends VideoPluginBase {
    private final PosterPlugin poster = new PosterPlugin();
    private boolean inflated;

    @Override
    public void attach(VideoPluginHost host) {
        super.attach(host);
        ViewGroup container = getMainContainer();
        if (container != null && !inflated) {
            inflated = true;
            poster.inflateView(container.getContext(), container);
            poster.setClickListener(new PosterPlugin.PosterClickListener() {
                @Override
                public void onPosterClick(View view) {
                    if (getHost() != null) {
                        getHost().execCommand(VideoPlayerController.COMMAND_PLAY);
                    }
                }
            });
        }
    }

    public PosterPlugin getPoster() {
        return poster;
    }

    @Override
    public boolean handleEvent(VideoEvent event) {
        if (!inflated) {
            return false;
        }
        switch (event.getType()) {
            case VideoEvent.EVENT_208:
                Bundle extras = event.getExtras();
                if (extras != null) {
                    poster.setObjectFit(extras.getString(VideoEventData.KEY_POSTER_SCALE_TYPE));
                    poster.loadPoster(extras.getString(VideoEventData.KEY_POSTER));
                }
                poster.setPosterVisible(true);
                return true;
            case VideoEvent.EVENT_100:
                poster.setPosterVisible(false);
                return false;
            default:
                return false;
        }
    }
}
