package com.bytedance.bytewebview.nativerender.component.factory;

import com.bytedance.bytewebview.nativerender.component.video.VideoController;

public interface VideoControllerFactory {
    VideoController create();
}
