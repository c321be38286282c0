package com.bytedance.bytewebview.nativerender.component.video;

import org.json.JSONObject;

/** The attributes of a video tag. */
public class VideoModel {
    public int componentId;
    public String dataExtra;
    public String src;
    public String vid;
    public String poster;
    public String encryptToken;
    public String objectFit = "contain";
    public boolean autoplay;
    public boolean muted;
    public boolean loop;
    public boolean showControls = true;
    /** seconds */
    public int initialTime;

    /** The tag's data over the earlier model (attributes left out keep their value). */
    public static VideoModel parseVideoModel(JSONObject json, VideoModel old) {
        VideoModel m = old != null ? old : new VideoModel();
        if (json == null) {
            return m;
        }
        m.src = json.optString("src", m.src);
        m.vid = json.optString("vid", m.vid);
        m.poster = json.optString("poster", m.poster);
        m.encryptToken = json.optString("encryptToken", m.encryptToken);
        m.objectFit = json.optString("objectFit", m.objectFit);
        m.autoplay = json.optBoolean("autoplay", m.autoplay);
        m.muted = json.optBoolean("muted", m.muted);
        m.loop = json.optBoolean("loop", m.loop);
        m.showControls = json.optBoolean("controls", json.optBoolean("showControls", m.showControls));
        m.initialTime = json.optInt("initialTime", m.initialTime);
        return m;
    }
}
