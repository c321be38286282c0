package com.bytedance.ug.sdk.luckycat.api.model

class RewardMoney {
    var moneyType: MoneyType? = null
    var amount: Int = 0
    var content: String? = null
    var rawData: String? = null
}
