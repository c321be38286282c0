package com.bytedance.ug.sdk.luckycat.api.redpacket

enum class DialogType {
    RED_PACKET,
    RED_DONE,
    WITHDRAW,
    RED_AGAIN_RESULT
}
