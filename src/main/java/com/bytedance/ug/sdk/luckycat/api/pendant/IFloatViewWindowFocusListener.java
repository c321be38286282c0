package com.bytedance.ug.sdk.luckycat.api.pendant;

public interface IFloatViewWindowFocusListener {
    void onWindowFocusChanged(boolean hasWindowFocus);
}
