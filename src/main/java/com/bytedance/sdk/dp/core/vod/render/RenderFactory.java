/*
 * Creates IVideoRender instances bound to a Context, backed by either a texture-based or a
 * surface-based render.
 */
package com.bytedance.sdk.dp.core.vod.render;

import android.content.Context;

import com.bytedance.sdk.dp.core.vod.IVideoRender;

public class RenderFactory {

    public static IVideoRender createTexture(Context context) {
        return new DPTextureRender(context);
    }

    public static IVideoRender createSurface(Context context) {
        return new DPSurfaceRender(context);
    }
}
