package com.bytedance.bytewebview.nativerender.component.video;

import com.bytedance.bytewebview.nativerender.component.factory.VideoControllerFactory;

public class NativeVideoControllerFactory implements VideoControllerFactory {
    @Override
    public VideoController create() {
        return new NativeVideoController();
    }
}
