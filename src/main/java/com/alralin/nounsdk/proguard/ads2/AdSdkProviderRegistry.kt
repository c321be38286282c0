package com.alralin.nounsdk.proguard.ads2

import com.bytedance.pangrowth.ad.AdLoaderBase
import com.bytedance.pangrowth.ad.MediationAdAdapter
import com.bytedance.pangrowth.ad.MediationAdLoader
import com.bytedance.pangrowth.ad.OpenAdLoader
import com.bytedance.pangrowth.ad.OppoAdLoader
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
        return cache[tag] ?: createProvider().apply {
            cache[tag] = this
        }
    }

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
