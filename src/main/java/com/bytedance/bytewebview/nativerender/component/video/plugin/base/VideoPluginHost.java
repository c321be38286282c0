/*
 * Host side of the plugin system: it runs commands given as an object or a bare code, keeps a
 * plugin list with add, remove and lookup by integer key, and takes events through
 * notifyVideoPluginEvent. It also supplies the Context and container that VideoPluginBase reads.
 */
package com.bytedance.bytewebview.nativerender.component.video.plugin.base;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

public interface VideoPluginHost {
    void execCommand(VideoCommand event);

    void execCommand(int code);

    VideoPlugin findPlugin(int key);

    void addPlugin(VideoPlugin plugin);

    void removePlugin(VideoPlugin plugin);

    boolean notifyVideoPluginEvent(VideoEvent event);

    Context getContext();

    ViewGroup getPluginMainContainer();

    ArrayList<VideoPlugin> getVideoPlugins();
}
