/*
 * Gson maps the serialized names onto these fields; the Kotlin defaults are 2, 2 and 200.
 */
package com.alralin.nounsdk.proguard.settings2

import com.google.gson.annotations.SerializedName

data class VideoConfig(
    @SerializedName("free_video_number")
    val freeVideoCount: Int = 2,

    @SerializedName("ad_unlock_video_number")
    val unlockVideoCount: Int = 2,

    @SerializedName("max_single_reward")
    val eachEpisodeReward: Int = 200
)
