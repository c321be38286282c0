package com.volcengine.onekit.component;

/**
 * 初始化完成回调
 */
public interface ComponentListener<T> {
    /**
     * 初始化完成
     */
    void onLoaded(T instance);
}
