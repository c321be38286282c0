package com.bytedance.sdk.dp.core.vod;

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
}
