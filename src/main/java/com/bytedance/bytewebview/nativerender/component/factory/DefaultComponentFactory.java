package com.bytedance.bytewebview.nativerender.component.factory;

import com.bytedance.bytewebview.nativerender.component.PlaceholderComponent;
import com.bytedance.bytewebview.nativerender.component.video.VideoComponent;
import com.bytedance.bytewebview.nativerender.core.NativeComponentInterface;
import com.bytedance.bytewebview.nativerender.core.NativeContext;

/** "video" tags become the native video component; other tags a placeholder. */
public class DefaultComponentFactory implements NativeComponentFactory {
    @Override
    public NativeComponentInterface createComponent(NativeContext context, int id, String type) {
        if ("video".equals(type)) {
            return new VideoComponent(context, id, type);
        }
        return new PlaceholderComponent(context, id, type);
    }
}
