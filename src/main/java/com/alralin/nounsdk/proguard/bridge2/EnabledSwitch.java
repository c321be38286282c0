/*
 * Implements SensorChecker by reporting sensor support unconditionally: isSensorSupported always
 * returns true.
 */
package com.alralin.nounsdk.proguard.bridge2;

import com.alralin.nounsdk.proguard.interfaces.SensorChecker;

/**
 * 检查是否启用传感器of依赖
 */
public class EnabledSwitch implements SensorChecker {

    @Override
    public boolean isSensorSupported() {
        return true;
    }
}
