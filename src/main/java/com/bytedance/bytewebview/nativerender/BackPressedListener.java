package com.bytedance.bytewebview.nativerender;

public interface BackPressedListener {
    boolean handleBackPressed();
}
