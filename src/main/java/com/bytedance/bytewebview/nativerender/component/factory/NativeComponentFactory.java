package com.bytedance.bytewebview.nativerender.component.factory;

import com.bytedance.bytewebview.nativerender.core.NativeComponentInterface;
import com.bytedance.bytewebview.nativerender.core.NativeContext;

public interface NativeComponentFactory {
    NativeComponentInterface createComponent(NativeContext context, int id, String type);
}
