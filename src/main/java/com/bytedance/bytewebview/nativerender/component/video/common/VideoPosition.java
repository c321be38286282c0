/*
 * Singleton that holds one long position, shared by all callers through setPosition and
 * getPosition.
 */
package com.bytedance.bytewebview.nativerender.component.video.common;

public class VideoPosition {

    /**
     * Reads zero until setPosition is first called.
     */
    private long position;

    private static class InstanceHolder {
        private static VideoPosition instance = new VideoPosition();
    }

    public static VideoPosition getInstance() {
        return InstanceHolder.instance;
    }

    private VideoPosition() {

    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
