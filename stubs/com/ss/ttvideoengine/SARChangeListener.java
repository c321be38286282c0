// Stand-in for TTVideoEngine (ByteDance, not on any registry): told the sample aspect ratio of the video.
package com.ss.ttvideoengine;

public interface SARChangeListener {
    void onSARChanged(int num, int den);
}
