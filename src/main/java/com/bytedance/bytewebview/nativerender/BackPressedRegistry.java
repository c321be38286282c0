package com.bytedance.bytewebview.nativerender;

public interface BackPressedRegistry {
    void registerBackPressedListener(BackPressedListener backPressedListener);

    void unregisterBackPressedListener(BackPressedListener backPressedListener);
}
