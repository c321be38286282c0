/*
 * Base for the view a video is drawn into. A subclass creates the Android view and hands the
 * player a Surface or a SurfaceHolder. From its surface lifecycle it calls the protected call*
 * helpers, so the registered IRenderCallback learns when drawing can start, when the size changes
 * and when it must stop.
 */
package com.ss.union.game.sdk.core.video.render;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

public abstract class IRenderView {

    /**
     * Only one callback is held, and each setOnRenderCallback replaces it. While it is null, the
     * call* helpers drop events.
     */
    private IRenderCallback renderCallback;

    public void setOnRenderCallback(IRenderCallback callback) {
        renderCallback = callback;
    }

    protected void callRenderViewAvailable() {
        if (renderCallback != null) {
            renderCallback.onRenderViewAvailable();
        }
    }

    protected void callRenderViewChange(int width, int height) {
        if (renderCallback != null) {
            renderCallback.onRenderViewChange(width, height);
        }
    }

    protected void callRenderViewDestroyed() {
        if (renderCallback != null) {
            renderCallback.onRenderViewDestroyed();
        }
    }

    public abstract View createView(Context context);

    public abstract Surface getSurface();

    public abstract SurfaceHolder getSurfaceHolder();

    public abstract void resetRenderSize(int width, int height);

    public abstract boolean isAvailable();

    public abstract RenderType getRenderType();

    public enum RenderType {
        TEXTURE,
        SURFACE
    }

    public interface IRenderCallback {
        void onRenderViewAvailable();

        void onRenderViewChange(int width, int height);

        void onRenderViewDestroyed();
    }
}
