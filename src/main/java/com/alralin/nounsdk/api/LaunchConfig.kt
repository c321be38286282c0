/*
 * Destination for startMainActivity; dramaId must always be given, target defaults to main,
 * dramaIndex to 1.
 */
package com.alralin.nounsdk.api

data class LaunchConfig(
    val target: Int = LAUNCH_TARGET_MAIN, // 0:主界面  1:短剧详情
    val dramaId: Long,
    val dramaIndex: Int = 1
) {
    companion object {
        const val LAUNCH_TARGET_MAIN = 0
        const val LAUNCH_TARGET_DRAMA_DETAIL = 1
    }
}
