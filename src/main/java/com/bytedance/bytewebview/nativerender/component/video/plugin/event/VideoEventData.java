/*
 * Mutable VideoEvent carrying a type and a Bundle of extras. The KEY_ strings give shared names
 * for Bundle entries such as duration, position, fullscreen, percent, poster and orientation.
 */
package com.bytedance.bytewebview.nativerender.component.video.plugin.event;

import android.os.Bundle;

import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoEvent;

public class VideoEventData implements VideoEvent {
    public int type;

    public Bundle extras;

    public static final String KEY_DURATION = "duration";
    public static final String KEY_POSITION = "position";
    public static final String KEY_FULLSCREEN = "fullscreen";
    public static final String KEY_PERCENT = "percent";
    public static final String KEY_POSTER_SCALE_TYPE = "poster_scale_type";
    public static final String KEY_POSTER = "poster";
    public static final String KEY_ORIENTATION = "orientation";

    @Override
    public Bundle getExtras() {
        return this.extras;
    }

    /**
     * Leaves extras null, so getExtras returns null until setExtras is called.
     */
    public VideoEventData(int type) {
        this.type = type;
    }

    public VideoEventData(int type, Bundle extras) {
        this.type = type;
        this.extras = extras;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public void setExtras(Bundle bundle) {
        this.extras = bundle;
    }
}
