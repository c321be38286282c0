/*
 * Declares callbacks for a video texture: size changes for a SurfaceTexture, and creation and
 * destruction of a Surface.
 */
package com.bytedance.bytewebview.nativerender.component.video.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface VideoTextureCallback {

    void textureViewSizeChanged(SurfaceTexture surfaceTexture, int width, int height);

    void textureViewCreated(Surface surface);

    void textureViewDestroyed(Surface surface);
}
