/*
 * Declares the wallet service contract: a one-time wallet query, change-listener registration,
 * creation of wallet and level pendant views, and requests to refresh wallet or level display.
 * Pendant creation returns nothing, so the created view reaches the caller only through the
 * supplied callback.
 */
package com.bytedance.ug.sdk.luckycat.api.service

import android.view.View
import android.widget.FrameLayout

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig
import com.alralin.nounsdk.proguard.wallet.Action

interface IWalletService {

    fun queryWallet(callback: IGetRewardOneTimeCallback)

    /**
     * Registration is paired with unregisterWalletChangeListener, which takes the same listener
     * type.
     */
    fun registerWalletChangeListener(listener: IRewardChangeListener)

    fun unregisterWalletChangeListener(listener: IRewardChangeListener)

    fun createWalletPendant(
        pendantConfig: WalletPendantConfig,
        callback: IPendantViewCreatedCallback<IWalletPendantView>
    )

    fun createLevelPendant(
        pendantConfig: LevelPendantConfig,
        callback: IPendantViewCreatedCallback<ILevelPendantView>
    )

    fun notifyUpdateWallet()

    /**
     * The three overloads differ in how much context they pass: none, only reward data, or reward
     * data plus views and an action.
     */
    fun notifyUpdateWallet(currentRewardData: CurrentRewardData)

    /**
     * Only currentRewardData and anchorView accept null; rewardView and action are always
     * required.
     */
    fun notifyUpdateWallet(
        currentRewardData: CurrentRewardData?,
        rewardView: View,
        anchorView: FrameLayout?,
        action: Action
    )

    fun notifyUpdateLevel()

    fun notifyUpdateLevel(
        currentRewardData: CurrentRewardData?,
        rewardView: View,
        anchorView: FrameLayout?,
        action: Action
    )

}
