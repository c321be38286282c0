package com.bytedance.ug.sdk.luckycat.api.pendant;

public interface FloatViewClickListener {
    void onFloatViewClick(boolean isProgressClick, String scene);
}
