/*
 * Renders video into a SurfaceView. createView attaches a SurfaceHolder callback whose created,
 * changed and destroyed events update the availability flag and the stored holder. Those events
 * are then forwarded through the base class to the registered render callback. The player draws
 * through getSurfaceHolder, while getSurface always returns null.
 */
package com.ss.union.game.sdk.core.video.render;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.core.video.util.VideoLogUtils;

class SurfaceRenderView extends IRenderView {

    private SurfaceView surfaceView;

    /**
     * Set only in surfaceCreated, so it records that a holder has been seen at least once.
     */
    private SurfaceHolder surfaceHolder = null;

    private boolean surfaceAvailable = false;

    @Override
    public View createView(Context context) {
        // Reuses the existing SurfaceView, so later calls return the same view rather than a new
        // one.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(context);
        }
        surfaceView.getHolder().addCallback(surfaceCallback);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        surfaceView.requestFocus();
        return surfaceView;
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        // Returns the view's live holder once a surface has been created. Before the first
        // surfaceCreated it returns null.
        return surfaceHolder == null ? null : surfaceView.getHolder();
    }

    @Override
    public void resetRenderSize(int width, int height) {
        if (surfaceView != null && surfaceView.getHolder() != null) {
            // setFixedSize fixes the surface buffer size, while the layout params resize the view
            // itself. If the view has no layout params yet, only the buffer size changes.
            surfaceView.getHolder().setFixedSize(width, height);
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            if (params != null) {
                params.width = width;
                params.height = height;
                surfaceView.setLayoutParams(params);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return surfaceAvailable;
    }

    @Override
    public RenderType getRenderType() {
        return null;
    }

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            VideoLogUtils.log("SurfaceRenderView surfaceChanged " + format + " " + width + " " + height);
            callRenderViewChange(width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceAvailable = true;
            VideoLogUtils.log("SurfaceRenderView surfaceCreated");
            surfaceHolder = holder;
            callRenderViewAvailable();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceAvailable = false;
            VideoLogUtils.log("SurfaceRenderView surfaceDestroyed");
            callRenderViewDestroyed();
        }
    };
}
