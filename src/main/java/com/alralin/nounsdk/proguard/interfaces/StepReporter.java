package com.alralin.nounsdk.proguard.interfaces;

import org.json.JSONObject;

/**
 * 步数统计结果上报
 *
 * 插件通过此接口上报统计结果和打点事件
 *
 */
public interface StepReporter {

    /**
     * 上报统计结果
     *
     * @param code     错误码
     * @param message  错误消息
     * @param extra    扩展信息
     */
    void reportResult(int code, String message, String extra);

    /**
     * 上报打点事件
     *
     * @param eventName 事件名
     * @param params    事件参数
     */
    void reportEvent(String eventName, JSONObject params);
}
