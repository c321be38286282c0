/*
 * Picks the render view from the video config: TextureRenderView when the config asks for a
 * texture view, otherwise SurfaceRenderView. SurfaceRenderView is also the choice before
 * VideoConfigUtils.init runs. Each call builds a new instance.
 */
package com.ss.union.game.sdk.core.video.render;

import com.ss.union.game.sdk.core.video.util.VideoConfigUtils;
import com.ss.union.game.sdk.core.video.util.VideoLogUtils;

public class RenderViewManager {

    public static IRenderView createRenderView() {
        IRenderView renderView;
        if (VideoConfigUtils.isUseTextureView()) {
            VideoLogUtils.log("RenderViewManager, user TextureRenderView");
            renderView = new TextureRenderView();
        } else {
            VideoLogUtils.log("RenderViewManager, user SurfaceRenderView");
            renderView = new SurfaceRenderView();
        }
        return renderView;
    }
}
