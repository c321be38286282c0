/*
 * Holds the video init config in a static field set by init; a later call replaces it.
 * isUseTextureView reports false until a non-null config is given.
 */
package com.ss.union.game.sdk.core.video.util;

import com.ss.union.game.sdk.core.video.config.SSVideoInitConfig;

public class VideoConfigUtils {

    private static SSVideoInitConfig config;

    public static void init(SSVideoInitConfig config) {
        VideoConfigUtils.config = config;
    }

    public static boolean isUseTextureView() {
        if (config != null) {
            return config.isUseTextureView();
        } else {
            return false;
        }
    }
}
