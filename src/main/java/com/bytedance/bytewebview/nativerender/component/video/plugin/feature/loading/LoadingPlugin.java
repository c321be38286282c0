package com.bytedance.bytewebview.nativerender.component.video.plugin.feature.loading;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoEvent;
import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoPluginBase;
import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoPluginHost;

/** A spinner while the player buffers (events 105/106), hidden on play, pause, end and error. */
public class LoadingPlugin extends VideoPluginBase {
    private ProgressBar spinner;

    @Override
    public void attach(VideoPluginHost host) {
        super.attach(host);
        ViewGroup container = getMainContainer();
        if (container != null && spinner == null) {
            spinner = new ProgressBar(container.getContext());
            spinner.setVisibility(View.GONE);
            container.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public boolean isLoading() {
        return spinner != null && spinner.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean handleEvent(VideoEvent event) {
        if (spinner == null) {
            return false;
        }
        switch (event.getType()) {
            case VideoEvent.EVENT_105:
                spinner.setVisibility(View.VISIBLE);
                return true;
            case VideoEvent.EVENT_106:
            case VideoEvent.EVENT_100:
            case VideoEvent.EVENT_101:
            case VideoEvent.EVENT_102:
            case VideoEvent.EVENT_103:
            case VideoEvent.EVENT_200:
                spinner.setVisibility(View.GONE);
                return false;
            default:
                return false;
        }
    }
}
