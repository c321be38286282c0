/*
 * Per-ad-type preload and retry settings, with checks for whether a preload may run on the current
 * network and whether a failed load is retried.
 */
package com.alralin.nounsdk.proguard.adcallback

data class AdConfig2(
    val preloadEnable: Boolean = true,
    val preloadNetwork: String = "all",
    val retryEnable: Boolean = false,
    val retryCount: Int = 1,
    val retryReasons: List<String> = listOf()
) {

    /**
     * Any network value other than "all" limits preload to Wi-Fi.
     */
    fun canPreload(isWifi: Boolean): Boolean = preloadEnable && (preloadNetwork == "all" || isWifi)

    fun shouldRetry(currentRetry: Int, errorCode: Int): Boolean {
        // With retryCount 1, only currentRetry 0 can go on to a retry.
        if (retryCount <= currentRetry) {
            return false
        }
        // Only 90044 maps to a reason, and that reason must also appear in retryReasons, so every
        // other code returns false.
        val retryReason = when (errorCode) {
            90044 -> "adn_no_support"
            else -> null
        }
        return retryReason != null && retryReasons.contains(retryReason)
    }

    override fun toString(): String =
        "AdConfig(preloadEnable=$preloadEnable, preloadNetwork=$preloadNetwork, retryEnable=$retryEnable, retryCount=$retryCount, retryReasons=$retryReasons)"
}
