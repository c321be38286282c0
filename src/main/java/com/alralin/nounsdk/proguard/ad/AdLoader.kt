/*
 * Declares two rewarded-video loading entry points with the same parameters as CommonAdLoader's
 * overloads. One reports through AdListener. The other also takes a task key, extra parameters and
 * a second-verification switch, and reports through ExtendedAdListener.
 */
package com.alralin.nounsdk.proguard.ad

import android.content.Context
import com.alralin.nounsdk.proguard.ad.CommonAdLoader.ExcitingVideoAdRequest

interface AdLoader{

    companion object

    /**
     * 加载激励视频广告
     */
    fun loadRewardVideo(
        context: Context,
        adRequest: ExcitingVideoAdRequest,
        listener: AdListener?
    )

    /**
     * 加载激励视频广告
     * 包含奖励的单独回调，流程控制只交由业务方处理
     */
    fun loadRewardVideo(
        context: Context,
        adRequest: ExcitingVideoAdRequest,
        adTaskKey: String,
        extParam: Map<String, String>?,
        secondVerification: Boolean,
        listener: ExtendedAdListener?
    )

}
