package com.bytedance.sdk.dp.model;

import org.json.JSONObject;

/**
 * A video's play model: its id, size and the server's JSON, which the player reads.
 */
public class VideoM {
    private String mVideoId;
    private int mWidth;
    private int mHeight;
    private double mDuration;
    private JSONObject mOriginal;

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public double getDuration() {
        return mDuration;
    }

    public void setDuration(double duration) {
        mDuration = duration;
    }

    public JSONObject getOriginal() {
        return mOriginal;
    }

    public void setOriginal(JSONObject original) {
        mOriginal = original;
    }
}
