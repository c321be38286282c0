/*
 * Renders video into a TextureView. createView installs a SurfaceTextureListener. When the texture
 * becomes available it is wrapped in a new Surface, which getSurface hands to the player, and size
 * changes are forwarded. On destruction the render callback is told first, then the Surface and
 * the texture are released. getSurfaceHolder always returns null.
 */
package com.ss.union.game.sdk.core.video.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.core.video.util.VideoLogUtils;

class TextureRenderView extends IRenderView {

    private TextureView textureView;

    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed. Because of
     * this, getSurface returns null before the texture exists and after it is gone.
     */
    private Surface surface;

    private SurfaceTexture surfaceTexture;

    private boolean available;

    @Override
    public View createView(Context context) {
        // Reuses the existing TextureView, so repeated calls return the same view with the
        // listener set again.
        if (textureView == null) {
            textureView = new TextureView(context);
        }
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        return textureView;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return null;
    }

    @Override
    public void resetRenderSize(int width, int height) {
        // No buffer size is fixed here; only the layout params change. Nothing happens if the view
        // has no layout params yet.
        if (textureView != null) {
            ViewGroup.LayoutParams params = textureView.getLayoutParams();
            if (params != null) {
                params.width = width;
                params.height = height;
                textureView.setLayoutParams(params);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public RenderType getRenderType() {
        return null;
    }

    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            VideoLogUtils.log("TextureRenderView onSurfaceTextureAvailable");
            available = true;
            surfaceTexture = surface;
            TextureRenderView.this.surface = new Surface(surface);
            callRenderViewAvailable();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            VideoLogUtils.log("TextureRenderView onSurfaceTextureSizeChanged " + width + " " + height);
            callRenderViewChange(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            VideoLogUtils.log("TextureRenderView onSurfaceTextureDestroyed");
            available = false;
            // The callback runs before the release, so a listener can detach the player while the
            // Surface is still valid.
            callRenderViewDestroyed();
            if (TextureRenderView.this.surface != null) {
                TextureRenderView.this.surface.release();
                TextureRenderView.this.surface = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            // Returning false tells TextureView not to release the SurfaceTexture itself, which is
            // why it is released just above.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };
}
