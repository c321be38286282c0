/*
 * Caches one ad loader per non-empty tag, built from SdkFlags.context and chosen by the ad SDK
 * type in effect at the first request. getProvider returns null for a null or empty tag.
 * createProvider returns null for an unsupported type.
 */
package com.alralin.nounsdk.proguard.ads2

import com.bytedance.alralin.ad.AdLoaderBase
import com.bytedance.alralin.ad.MediationAdAdapter
import com.bytedance.alralin.ad.MediationAdLoader
import com.bytedance.alralin.ad.OpenAdLoader
import com.bytedance.alralin.ad.OppoAdLoader
import com.bytedance.pangrowth.reward.core.helper.SdkFlags
import com.bytedance.alralin.reward.utils.AdSdkType
import com.bytedance.alralin.reward.utils.AdTypeUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * 该类是 [AdLoaderBase] 的缓存类。
 * 简述：该类使用 ConcurrentHashMap容器 存放 [AdLoaderBase]类。
 *
 * 使用方式：
 * `AdSdkProviderRegistry.getProvider("default")`
 *
 */
object AdSdkProviderRegistry {
    private val providerCache = ConcurrentHashMap<String, AdLoaderBase?>()

    fun getProvider(tag: String?): AdLoaderBase? {
        if (tag.isNullOrEmpty()) return null

        val cache = providerCache
        // A hit returns the stored loader. On a miss, apply runs only for a non-null loader, so a
        // null result is never cached and the next call tries to create it again.
        return cache[tag] ?: createProvider()?.apply {
            cache[tag] = this
        }
    }

    /**
     * Each supported branch applies !! to SdkFlags.context, so creation throws
     * NullPointerException while that context is unset.
     */
    private fun createProvider(): AdLoaderBase? {
        return when (AdTypeUtils.getAdType()) {
            AdSdkType.OPPO -> OppoAdLoader(SdkFlags.context!!)
            AdSdkType.OPEN -> OpenAdLoader(SdkFlags.context!!)
            AdSdkType.MEDIATION -> MediationAdLoader(SdkFlags.context!!)
            AdSdkType.OHAYOO -> MediationAdAdapter(SdkFlags.context!!)
            else -> null
        }
    }
}
