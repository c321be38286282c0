/*
 * Caches one ad controller per non-empty tag and picks its concrete class from the ad SDK type in
 * effect when that tag is first requested. getController returns a fresh, uncached
 * DefaultAdController for a null or empty tag. Otherwise it reads controllerCache, creates and
 * stores a controller on a miss, and passes the caller's context to setContext on every return.
 * Controllers themselves are constructed with SdkFlags.context, not the caller's context.
 */
package com.alralin.nounsdk.proguard.ads2

import android.content.Context
import android.text.TextUtils
import com.bytedance.alralin.ad.MediationAdController
import com.bytedance.alralin.ad.OhayooAdController
import com.bytedance.alralin.ad.OppoAdController
import com.bytedance.alralin.ad.RedRewardAd
import com.bytedance.pangrowth.reward.core.helper.SdkFlags
import com.bytedance.alralin.reward.utils.AdSdkType
import com.bytedance.alralin.reward.utils.AdTypeUtils
import com.alralin.nounsdk.proguard.ad.AdRewardLoader
import java.util.concurrent.ConcurrentHashMap

/**
 * 该类是 [AdRewardLoader] 的缓存类。
 * 简述：该类使用 ConcurrentHashMap容器 存放 [AdRewardLoader]类。
 *
 * 使用方式：
 * `AdControllerRegistry.getController(context, "1234")`
 *
 */

object AdControllerRegistry {
    /**
     * Keyed by tag and never cleared here, so the SDK type seen at a tag's first request stays
     * fixed for that tag.
     */
    private val controllerCache = ConcurrentHashMap<String, AdRewardLoader>()

    fun getController(context: Context, tag: String?): AdRewardLoader {
        if (TextUtils.isEmpty(tag)) return DefaultAdController(context, tag)

        val cache = controllerCache
        var controller = cache[tag]
        if (controller == null) {
            controller = createController(tag!!)
            cache[tag] = controller
        }
        return controller.apply {
            setContext(context)
        }
    }

    /**
     * Any SDK type without a branch falls back to DefaultAdController. The MEDIATION and OHAYOO
     * branches apply !! to SdkFlags.context and throw if it is unset, while OPPO and OPEN pass it
     * on as nullable.
     */
    private fun createController(tag: String): AdRewardLoader {
        val adType = AdTypeUtils.getAdType()
        return when {
            adType == AdSdkType.MEDIATION -> MediationAdController(
                SdkFlags.context!!,
                tag,
                SdkFlags.getExcitingAdEventCallback()
            )

            adType == AdSdkType.OPPO -> OppoAdController(
                SdkFlags.context,
                tag,
                SdkFlags.getExcitingAdEventCallback()
            )

            adType == AdSdkType.OPEN -> RedRewardAd(
                SdkFlags.context,
                tag,
                SdkFlags.getExcitingAdEventCallback()
            )

            adType == AdSdkType.OHAYOO -> OhayooAdController(
                SdkFlags.context!!,
                tag,
                SdkFlags.getExcitingAdEventCallback()
            )

            else -> DefaultAdController(SdkFlags.context, tag)
        }
    }
}
