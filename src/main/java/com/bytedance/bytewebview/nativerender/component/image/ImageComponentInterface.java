package com.bytedance.bytewebview.nativerender.component.image;

/** A host's image component (kept by NativeRenderManger for the host). */
public interface ImageComponentInterface {
}
