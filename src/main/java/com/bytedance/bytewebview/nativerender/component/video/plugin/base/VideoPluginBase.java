/*
 * Default plugin that only tracks its host; the container and context lookups go through the
 * stored host and return null while none is set. It declines every event and reports priority -1.
 */
package com.bytedance.bytewebview.nativerender.component.video.plugin.base;

import android.content.Context;
import android.view.ViewGroup;

public class VideoPluginBase implements VideoPlugin {
    /**
     * Public, so direct assignment bypasses setHost; getHost reads this field.
     */
    public VideoPluginHost host;

    @Override
    public void attach(VideoPluginHost host) {
        setHost(host);
    }

    @Override
    public void detach(VideoPluginHost host) {
        // The argument is ignored, so detaching from any host clears whichever host is currently
        // stored.
        setHost(null);
    }

    @Override
    public void setHost(VideoPluginHost host) {
        this.host = host;
    }

    public ViewGroup getMainContainer() {
        VideoPluginHost host = getHost();
        if (host != null) {
            return host.getPluginMainContainer();
        }
        return null;
    }

    @Override
    public VideoPluginHost getHost() {
        return host;
    }

    public Context getContext() {
        return getHost() != null ? getHost().getContext() : null;
    }

    @Override
    public boolean handleEvent(VideoEvent event) {
        return false;
    }

    @Override
    public int getPriority() {
        return -1;
    }
}
