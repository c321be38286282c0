/*
 * Holds a config and lazily creates one shared GeckoClient from it; initConfig must run before
 * getClient can return a client.
 */
package com.bytedance.webx.offline

import com.bytedance.geckox.GeckoClient
import com.bytedance.geckox.GeckoConfig
import com.bytedance.geckox.logger.Logger

object GeckoManager {
    const val TAG = "GeckoManager"
    var geckoConfig: GeckoConfig? = null

    var geckoClient: GeckoClient? = null
    var logEnable: Boolean = false
    var mLogger: Logger? = null

    fun initConfig(geckoConfig: GeckoConfig) {
        this.geckoConfig = geckoConfig
    }

    private fun log(msg: String) {
        if (logEnable) {
            mLogger?.d(TAG, msg)
        }
    }

    fun getClient(): GeckoClient? {
        // Once created, the client is kept, so later initConfig calls don't replace it; without a
        // config it stays null and later calls try again.
        if (geckoClient == null) {
            if (geckoConfig != null) {
                geckoClient = GeckoClient.create(geckoConfig)
            } else {
                log("GeckoConfig is null")
            }
        }
        return geckoClient
    }
}
