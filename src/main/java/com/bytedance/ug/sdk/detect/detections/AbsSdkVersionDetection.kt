/*
 * Checks the version string reported by an SDK against a lower and an upper bound, using a
 * comparator that the subclass provides. By default a version below the lower bound gives FATAL
 * and one above the upper bound gives ERROR, and subclasses can override both results.
 */
package com.bytedance.ug.sdk.detect.detections

import com.bytedance.ug.sdk.detect.DetectResult
import com.bytedance.ug.sdk.detect.IDetectable
import java.util.Comparator

abstract class AbsSdkVersionDetection : IDetectable {
    abstract fun sdkName(): String

    override fun name(): String {
        return "SDK检测：${sdkName()}"
    }

    /**
     * sdk的版本号
     */
    abstract fun sdkVersion(): String

    /**
     * SDK支持的最低版本
     */
    abstract fun versionLowerBound(): String

    /**
     * SDK支持的最高版本
     */
    abstract fun versionUpperBound(): String

    abstract fun versionComparator(): Comparator<String>

    open fun resultIfBelowLowerBound(): DetectResult =
            DetectResult.FATAL(name(), "当前版本低于最低版本！(当前版本:${sdkVersion()} 最低版本: ${versionLowerBound()})")

    open fun resultIfAboveUpperBound(): DetectResult =
            DetectResult.ERROR(name(), "当前版本高于最高版本！(当前版本:${sdkVersion()} 最高版本: ${versionUpperBound()})")

    /**
     * The lower bound is checked first and comparisons are strict, so versions equal to either
     * bound succeed. For example, with a numeric comparator and bounds 1.0 and 2.0, 1.2 gives
     * SUCCESS and 2.1 gives ERROR.
     */
    override fun detect(): DetectResult {
        val version = sdkVersion()
        version.let {
            return when {
                versionComparator().compare(it, versionLowerBound()) < 0 -> resultIfBelowLowerBound()
                versionComparator().compare(it, versionUpperBound()) > 0 -> resultIfAboveUpperBound()
                else -> DetectResult.SUCCESS(name())
            }
        }
    }
}
