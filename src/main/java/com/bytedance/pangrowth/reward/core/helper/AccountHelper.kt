package com.bytedance.pangrowth.reward.core.helper

import com.bytedance.pangrowth.reward.PangrowthAccount

object AccountHelper {
    @Volatile
    private var account: PangrowthAccount? = null

    fun updateAccount(account: PangrowthAccount?) {
        this.account = account
    }

    fun getAccount(): PangrowthAccount? = account

    fun isLogin(): Boolean = account?.isLogin == true

    fun getUid(): Long = account?.takeIf { it.isLogin }?.userId ?: 0L
}
