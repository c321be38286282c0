package com.bytedance.alralin.reward.dpsdk;

/**
 * 初始化接口
 */
public interface InitCallback {
    /**
     * sdk 是否初始化成功
     */
    void onInitComplete(boolean success);
}
