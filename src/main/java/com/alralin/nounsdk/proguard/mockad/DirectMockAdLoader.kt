package com.alralin.nounsdk.proguard.mockad

import android.content.Context
import com.alralin.nounsdk.proguard.ad.AdListener
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.ad.ExtendedAdListener

/**
 * Forwards every call to CommonAdLoader unchanged and adds no behaviour of its own.
 */
class DirectMockAdLoader : AdLoader {

    override fun loadRewardVideo(
        context: Context,
        adRequest: CommonAdLoader.ExcitingVideoAdRequest,
        listener: AdListener?
    ) {
        CommonAdLoader.loadRewardVideo(context, adRequest, listener)
    }

    override fun loadRewardVideo(
        context: Context,
        adRequest: CommonAdLoader.ExcitingVideoAdRequest,
        adTaskKey: String,
        extraParams: Map<String, String>?,
        showAsyncNotify: Boolean,
        listener: ExtendedAdListener?
    ) {
        // All arguments, including a null extraParams, are passed through exactly as given.
        CommonAdLoader.loadRewardVideo(context, adRequest, adTaskKey, extraParams, showAsyncNotify, listener)
    }
}
