package com.bytedance.bytewebview.nativerender;

/** The page's calls for native tags (each argument a JSON string with a callbackId). */
public interface WebBridge {
    void insertNativeTag(String json);

    void updateNativeTag(String json);

    void deleteNativeTag(String json);

    void deleteAllNativeTag(String json);

    void nativeTagAction(String json);

    void dispatchAction(String json);
}
