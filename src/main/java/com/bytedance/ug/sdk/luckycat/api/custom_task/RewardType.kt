/*
 * A sealed set of reward kinds, each holding its type string, where CUSTOM carries any other
 * string.
 */
package com.bytedance.ug.sdk.luckycat.api.custom_task

sealed class RewardType(val type: String) {
    class RMB: RewardType("rmb")
    class GOLD: RewardType("gold")
    class EXP: RewardType("exp")
    class DRAMA: RewardType("drama")
    class CUSTOM(type: String): RewardType(type)
}
