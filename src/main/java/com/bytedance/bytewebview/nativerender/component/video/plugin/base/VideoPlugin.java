/*
 * Contract for a plugin bound to a VideoPluginHost: attach and detach bind and unbind the host,
 * handleEvent reports through a boolean, and getPriority returns a rank.
 */
package com.bytedance.bytewebview.nativerender.component.video.plugin.base;

public interface VideoPlugin {
    void attach(VideoPluginHost host);

    void detach(VideoPluginHost host);

    void setHost(VideoPluginHost host);

    VideoPluginHost getHost();

    boolean handleEvent(VideoEvent event);

    int getPriority();
}
