package com.bytedance.alralin.reward.dpsdk;

/**
 * Callbacks a PendantViewFactory uses to drive the countdown and pendant for a scene.
 */
interface PendantHost {
    /**
     * 开始计时
     */
    void startCountdown(int duration, int scene);

    /**
     * 暂停计时
     * @param pause 是否暂停
     */
    void setCountdownPaused(boolean pause);

    /**
     * 隐藏挂件
     */
    void hidePendant();

    /**
     * 当前的用户场景
     */
    int getScene();

    /**
     * 用户进入场景
     */
    void onSceneEntered(int scene);
}
