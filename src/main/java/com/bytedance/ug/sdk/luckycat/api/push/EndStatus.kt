package com.bytedance.ug.sdk.luckycat.api.push

enum class EndStatus {
    PUSH_DUPLICATED,
    PUSH_EMPTY,
    PUSH_API_ERROR,
    PUSH_NO_TOP_ACTIVITY,
    PUSH_ALREADY_IN_LUCKYCAT,
    PUSH_INTERCEPTED,
    PUSH_DISMISS_CLICK,
    PUSH_DISMISS_NORMAL
}
