package com.bytedance.bytewebview.nativerender;

public interface RenderInBrowserConfig {
    boolean isRenderInBrowser();
}
