/*
 * The single entry point for signing. It holds strategies keyed by id and signs each request with
 * one picked at random; only DefaultSignStrategy is registered, under "1".
 */
package com.alralin.nounsdk.proguard.sign

import com.bytedance.pangrowth.net.k3.Request

internal object SignManager : SignStrategy {

    private val mSignStrategies = HashMap<String, SignStrategy>()

    init {
        mSignStrategies["1"] = DefaultSignStrategy()
    }

    override fun sign(origin: Request): Request {
        return mSignStrategies.values.random().sign(origin)
    }

}
