package com.ss.union.game.sdk.core.video;

import com.ss.union.game.sdk.core.video.config.SSVideoInitConfig;
import com.ss.union.game.sdk.core.video.util.VideoConfigUtils;
import com.ss.union.game.sdk.core.video.util.VideoContextUtils;
import com.ss.union.game.sdk.core.video.util.VideoLogUtils;

/**
 * 视频播放组件初始化
 */
public class SSVideoManager {

    public static void init(SSVideoInitConfig config) {
        if (config == null) {
            return;
        }
        VideoContextUtils.init(config.getContext());
        VideoConfigUtils.init(config);
        VideoLogUtils.init(config.getLogger());
    }
}
