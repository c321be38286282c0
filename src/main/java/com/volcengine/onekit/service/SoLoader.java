package com.volcengine.onekit.service;

public interface SoLoader {
    /**
     * Implementations load the native library named libName.
     */
    void loadLibrary(String libName);
}
