package com.alralin.nounsdk.proguard.interfaces;

/**
 * 传感器支持检查
 * 宿主实现此接口以提供传感器检查
 *
 * 如果未提供则始终认为传感器可用
 *
 */
public interface SensorChecker {

    /**
     * 检查是否支持传感器
     *
     * @return true表示支持传感器, false表示不支持
     */
    boolean isSensorSupported();
}
