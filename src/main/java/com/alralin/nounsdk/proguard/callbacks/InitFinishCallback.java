/*
 * InitStateManager calls this when initialization ends or is cut short.
 */
package com.alralin.nounsdk.proguard.callbacks;

/**
 * 初始化完成回调
 */
public interface InitFinishCallback {
    void onFinish();
}
