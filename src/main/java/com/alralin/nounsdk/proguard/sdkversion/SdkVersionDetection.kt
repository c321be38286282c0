/*
 * Reports the installed ad SDK version to the detection framework and declares the tested version
 * range. A version above the upper bound produces an error result carrying the warning text. The
 * version comes from TTVfSdk when AdSdkUtils.isOppo is true and from TTAdSdk otherwise.
 */
package com.alralin.nounsdk.proguard.sdkversion

import com.bykv.vk.openvk.TTVfSdk
import com.bytedance.sdk.dp.utils.AdSdkUtils
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.ug.sdk.detect.DetectResult
import com.bytedance.ug.sdk.detect.detections.AbsSdkVersionDetection

class SdkVersionDetection: AbsSdkVersionDetection() {

    override fun versionLowerBound(): String = "4.4.0.0"

    override fun versionUpperBound(): String = "5.3.9.9"

    override fun versionComparator(): Comparator<String> {
        return Comparator { version1, version2 ->
            compareVersions(version1, version2)
        }
    }

    override fun sdkName(): String = "穿山甲广告SDK"

    override fun resultIfAboveUpperBound(): DetectResult {
        return DetectResult.ERROR(name(),
                "当前穿山甲广告SDK版本高于积分已测试的最高版本，请务必充分自测积分内的广告、领奖等核心功能")
    }

    override fun sdkVersion(): String {
        return if (AdSdkUtils.isOppo()) {
            // A null manager yields an empty string instead of a version.
            TTVfSdk.getVfManager()?.sdkVersion ?: return ""
        } else {
            TTAdSdk.getAdManager()?.sdkVersion ?: return ""
        }
    }

    companion object {
        private fun compareVersions(version1: String, version2: String): Int {
            val v1 = version1.split(".").take(2)
            val v2 = version2.split(".").take(2)
            return if (v1[0] != v2[0]) {
                v1[0].toInt() - v2[0].toInt()
            } else {
                v1[1].toInt() - v2[1].toInt()
            }
        }
    }

}
