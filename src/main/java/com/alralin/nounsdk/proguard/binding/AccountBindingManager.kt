/*
 * Tracks which logged-in uid has had its binding checked and tells listeners when a check starts
 * and ends. onAccountRefresh is the entry point. A new positive uid resets the state, fires
 * onBindStart and asks BindingCallbacks for the status, which comes back through
 * BindFinishHandler. A logout, or a uid of zero or less, clears the state and fires onBindEnd at
 * once.
 */
package com.alralin.nounsdk.proguard.binding

import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

object AccountBindingManager {
    private val listeners = ArrayList<AccountBindingListener>()
    /**
     * Uid the current check belongs to; 0 means no account.
     */
    private var accountId = 0L
    private var bindSuccess = false
    private var bindingInProgress = false

    fun onAccountRefresh(isLogin: Boolean) {
        if (isLogin && LuckyCatConfigManager.getInstance().uid > 0L) {
            // A repeat refresh with the same uid does nothing, so listeners get one onBindStart
            // per uid change.
            if (accountId != LuckyCatConfigManager.getInstance().uid) {
                accountId = LuckyCatConfigManager.getInstance().uid
                bindSuccess = false
                bindingInProgress = true
                Logger.d("AccountBindingManager", "onAccountRefresh login, notify onBindStart")
                listeners.forEach { it.onBindStart() }
                requestBindingStatus(BindFinishHandler)
            }
        } else {
            accountId = 0L
            bindingInProgress = false
            bindSuccess = false
            Logger.d("AccountBindingManager", "onAccountRefresh not login, notify onBindEnd")
            listeners.forEach { it.onBindEnd() }
        }
    }

    private fun requestBindingStatus(callback: (Boolean) -> Unit) {
        // The key comes back unchanged. A result for uid 5 that arrives after a switch to uid 7,
        // or after logout (key "0"), is dropped and changes no state.
        BindingCallbacks.requestBinding(accountId.toString()) { completed, bindingKey ->
            // Ignore results for an account that is no longer current
            if (bindingKey == accountId.toString()) {
                callback.invoke(completed)
            }
        }
    }

    /**
     * Reached only for results that match the current account, and runs on the main thread because
     * BindingCallbacks posts there.
     */
    private object BindFinishHandler : (Boolean) -> Unit {
        override fun invoke(completed: Boolean) {
            onBindFinished(completed)
        }

        private fun onBindFinished(completed: Boolean) {
            // The outcome is stored before listeners run, so onBindEnd handlers see the final
            // state.
            bindSuccess = completed
            bindingInProgress = false
            Logger.d("AccountBindingManager", "onAccountRefresh binding finish, notify onBindEnd")
            listeners.forEach { it.onBindEnd() }
        }
    }
}
