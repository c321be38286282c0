/*
 * A user's daily sign-in state; SigninHelper branches on isSigned and signinType to choose a
 * dialog or direct completion.
 */
package com.alralin.nounsdk.proguard.signindata

/**
 * 每日签到信息
 */
data class SigninDetailModel(
    // 是否已经签到
    val isSigned: Boolean,
    // 每天的签到奖励
    val dayList: List<DayReward> = emptyList(),
    val today: Int = 0,
    // 签到任务类型
    val signinType: SigninType,
    // 任务弹层需要的信息
    val taskPopup: TaskPopup,
    val pendantIconUrl: String = "",
    val pendantJumpUrl: String = ""
) {
    /**
     * A closed set of singleton types, checked with is or equality; toString supplies the label
     * printed when a type appears in a log string.
     */
    sealed class SigninType {
        // 直接签到
        object DirectSigninType : SigninType() {
            override fun toString() = "DIRECT"
        }
        // 激励化签到
        object RadicalSigninType : SigninType() {
            override fun toString() = "RADICAL"
        }
        // 普通签到
        object LargeRewardSigninType : SigninType() {
            override fun toString() = "LARGE_REWARD"
        }
        object NounSigninType : SigninType() {
            override fun toString() = "NOUN"
        }

    }
}
