package com.bytedance.bytewebview.nativerender.component.video.base;

/** The full-screen state every player controller has. */
public abstract class TTBaseVideoController implements ITTVideoController {
    protected boolean fullScreen;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public abstract void enterFullScreen();

    public abstract void exitFullScreen();
}
