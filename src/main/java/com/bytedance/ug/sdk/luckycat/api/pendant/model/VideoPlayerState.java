package com.bytedance.ug.sdk.luckycat.api.pendant.model;

import android.text.TextUtils;

public class VideoPlayerState {
    private String currentPlayingVideo;
    private boolean playingVideo;
    private long startPlayTime;
    private String activeVideo;
    private boolean playingAgainWhenActive;

    public void setOnStartVideo(String tag) {
        currentPlayingVideo = tag;
        playingVideo = true;
    }

    public void setStartPlayTime(long time) {
        startPlayTime = time;
    }

    public boolean setPlayVideoWhenActiveAndCheckIsPlayAgain(String tag) {
        playingAgainWhenActive = activeVideo != null && TextUtils.equals(activeVideo, tag);
        activeVideo = tag;
        return playingAgainWhenActive;
    }

    public boolean isPlayingVideo() {
        return playingVideo;
    }

    public boolean isPlayingVideoAgainWhenActive() {
        return playingAgainWhenActive;
    }

    public void onStopVideo(String tag) {
        if (TextUtils.equals(tag, currentPlayingVideo)) {
            playingVideo = false;
        }
        if (TextUtils.equals(tag, activeVideo)) {
            activeVideo = null;
        }
    }

    public String getCurrentPlayingVideo() {
        return currentPlayingVideo;
    }
}
