package com.alralin.nounsdk.proguard.withdraw2

enum class WithdrawType {
    WX,
    ALIPAY
}
