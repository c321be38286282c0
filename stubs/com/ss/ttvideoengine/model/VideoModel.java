// Stand-in for TTVideoEngine (ByteDance, not on any registry): a video's play model, read from the server's JSON.
package com.ss.ttvideoengine.model;

import org.json.JSONObject;

public class VideoModel {
    private JSONObject mJson;

    public void extractFields(JSONObject json) {
        mJson = json;
    }

    public String getVideoId() {
        return mJson == null ? null : mJson.optString("video_id", null);
    }

    /**
     * @return the duration in ms ("duration" is in seconds)
     */
    public int getDuration() {
        return mJson == null ? 0 : (int) Math.round(mJson.optDouble("duration", 0) * 1000);
    }

    public int getWidth() {
        return mJson == null ? 0 : mJson.optInt("width", 0);
    }

    public int getHeight() {
        return mJson == null ? 0 : mJson.optInt("height", 0);
    }
}
