package com.bytedance.sdk.dp.core.vod;

import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.VideoM;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;

public class DPVodManager {

    public static TTVideoEngine newPlayer() {
        return new TTVideoEngine(InnerManager.getContext());
    }

    public static VideoModel convert2VM(VideoM videoM) {
        VideoModel vm = new VideoModel();
        vm.extractFields(videoM.getOriginal());
        return vm;
    }

    /**
     * Preloads the first {@code size} bytes of the feed's video.
     */
    public static void preload(Feed feed, long size) {
        if (feed == null || feed.getVideoModel() == null) {
            return;
        }
        TTVideoEngine.addTask(convert2VM(feed.getVideoModel()), feed.getVideoId(), size);
    }
}
