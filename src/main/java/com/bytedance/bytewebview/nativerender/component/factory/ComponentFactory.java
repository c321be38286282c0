package com.bytedance.bytewebview.nativerender.component.factory;

public interface ComponentFactory {
    NativeComponentFactory getNativeComponentFactory();

    VideoControllerFactory getVideoControllerFactory();
}
