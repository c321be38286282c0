package com.bytedance.bytewebview.nativerender.component.video.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface VideoTextureCallback {

    void textureViewSizeChanged(SurfaceTexture surfaceTexture, int i, int i2);

    void textureViewCreated(Surface surface);

    void textureViewDestroyed(Surface surface);
}
