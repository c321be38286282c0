/*
 * Extends TextureView to keep one Surface and its SurfaceTexture across texture callbacks. It
 * installs its own listener when it is built. A listener passed through setSurfaceTextureListener
 * is only stored, and it gets each event after the inner handler has updated the shared surface,
 * surfaceTexture and surfaceReady fields. When a texture becomes available, a stale or invalid
 * surface is rebuilt; otherwise the texture already held is attached again. resetSurfaces clears
 * these fields and releases both objects only on a full reset.
 */
package com.bytedance.bytewebview.nativerender.component.video.view.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

public class VideoTextureView extends TextureView {

    public final String logTag = "TextureVideoView";
    public boolean surfaceReady = false;
    public SurfaceTextureListener listener;
    public Surface surface = null;
    public SurfaceTexture surfaceTexture = null;

    public VideoTextureView(Context context) {
        this(context, null);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        installListener();
    }

    /**
     * Calls super directly because the override below only stores the caller's listener; without
     * this the inner handling would never be attached to the view.
     */
    private void installListener() {
        super.setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
                // A surface left over from before is dropped if it was never marked ready or is no
                // longer valid, so the next branch builds a fresh one from the new texture.
                if (surface != null && (!surfaceReady || !surface.isValid())) {
                    surface.release();
                    surface = null;
                    VideoTextureView.this.surfaceTexture = null;
                }
                if (surface == null) {
                    // Built only when no usable surface is held; the texture is stored with it so
                    // the two stay paired.
                    surface = new Surface(surfaceTexture);
                    VideoTextureView.this.surfaceTexture = surfaceTexture;
                }else{
                    // Reattach the retained texture so the existing surface keeps rendering
                    try {
                        if(VideoTextureView.this.surfaceTexture != null){
                            setSurfaceTexture(VideoTextureView.this.surfaceTexture);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                surfaceReady = true;
                if (listener != null) {
                    // Forwards the stored texture, not the callback argument, so the listener sees
                    // the texture the surface draws into.
                    listener.onSurfaceTextureAvailable(VideoTextureView.this.surfaceTexture, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (!surfaceReady && surface != null) {
                    surface.release();
                    surface = null;
                    VideoTextureView.this.surfaceTexture = null;
                }

                // The return value tells TextureView whether it may release the texture. With no
                // listener it returns false, so the fields still hold the surface and texture for
                // the next availability callback.
                boolean handled = listener != null && listener.onSurfaceTextureDestroyed(surfaceTexture);
                if (handled) {
                    // Once the listener agrees to release, the fields are cleared without calling
                    // release on them.
                    resetSurfaces(false);
                }
                return handled;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (listener != null) {
                    listener.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                if (listener != null) {
                    listener.onSurfaceTextureUpdated(surfaceTexture);
                }
            }
        });
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        // The inner listener installed at construction stays attached to the view and forwards
        // each event to this one.
        this.listener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * With fullReset true, the texture and surface are released before being cleared. With false,
     * only the references and readiness are dropped. Either way, the next availability callback
     * builds a new surface.
     */
    public void resetSurfaces(boolean fullReset) {
        if (fullReset) {
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
        surfaceReady = false;
        surface = null;
        surfaceTexture = null;
    }

}
