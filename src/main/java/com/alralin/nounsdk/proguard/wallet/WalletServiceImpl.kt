/*
 * Implements IWalletService by delegating reward state and listeners to WalletManager and pendant
 * views to WalletPendantManager. An update either takes supplied reward data, storing it in
 * WalletManager before touching pendants, or fetches data and continues from a nested callback.
 * The boolean given to updatePendantWithAnim selects the pendant kind: true for wallet, false for
 * level. In the animated variants, a failed fetch executes the caller's Action directly, so the
 * caller is still notified when no animation runs.
 */
package com.alralin.nounsdk.proguard.wallet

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
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService

class WalletServiceImpl : IWalletService {

  override fun registerWalletChangeListener(listener: IRewardChangeListener) {
    WalletManager.addListener(listener)
  }

  override fun unregisterWalletChangeListener(listener: IRewardChangeListener) {
    WalletManager.removeListener(listener)
  }

  override fun queryWallet(callback: IGetRewardOneTimeCallback) {
    WalletManager.refreshReward(true, callback)
  }

  /**
   * Fetches fresh data; only a successful fetch updates wallet pendants, and a failure changes
   * nothing.
   */
  override fun notifyUpdateWallet() {
    WalletManager.fetchReward(WalletRefreshCallback())
  }

  override fun notifyUpdateLevel() {
    WalletManager.fetchReward(LevelRefreshCallback())
  }

  /**
   * WalletManager is updated first, then wallet pendants receive the same snapshot directly,
   * without a second fetch.
   */
  override fun notifyUpdateWallet(currentRewardData: CurrentRewardData) {
    WalletManager.updateReward(currentRewardData)
    WalletPendantManager.updateWalletPendants(currentRewardData)
  }

  override fun notifyUpdateWallet(
    currentRewardData: CurrentRewardData?,
    entryView: View,
    container: FrameLayout?,
    callback: Action
  ) {
    // With data supplied, it is stored and the wallet pendant animates at once; with null, data is
    // fetched first and WalletRewardCallback resumes the same animated path on success.
    currentRewardData?.let {
      WalletManager.updateReward(it)
      WalletPendantManager.updatePendantWithAnim(true, it, entryView, container, callback)
    } ?: WalletManager.fetchReward(WalletRewardCallback(entryView, container, callback))
  }

  override fun notifyUpdateLevel(
    currentRewardData: CurrentRewardData?,
    entryView: View,
    container: FrameLayout?,
    callback: Action
  ) {
    // Same flow as the wallet variant, but false selects level pendants and LevelRewardCallback
    // resumes after a fetch.
    currentRewardData?.let {
      WalletManager.updateReward(it)
      WalletPendantManager.updatePendantWithAnim(false, it, entryView, container, callback)
    } ?: WalletManager.fetchReward(LevelRewardCallback(entryView, container, callback))
  }

  override fun createWalletPendant(
    pendantConfig: WalletPendantConfig,
    callback: IPendantViewCreatedCallback<IWalletPendantView>
  ) {
    WalletPendantManager.createWalletPendant(pendantConfig, callback)
  }

  override fun createLevelPendant(
    pendantConfig: LevelPendantConfig,
    callback: IPendantViewCreatedCallback<ILevelPendantView>
  ) {
    WalletPendantManager.createLevelPendant(pendantConfig, callback)
  }

  /**
   * Completes notifyUpdateWallet(): success refreshes wallet pendants without animation; failure
   * does nothing.
   */
  class WalletRefreshCallback internal constructor() : IGetRewardOneTimeCallback {
    override fun onSuccess(currentRewardData: CurrentRewardData) {
      WalletPendantManager.updateWalletPendants(currentRewardData)
    }

    override fun onFailed(errorCode: Int, errMsg: String?) {}
  }

  /**
   * Completes notifyUpdateLevel(): success refreshes level pendants without animation; failure
   * does nothing.
   */
  class LevelRefreshCallback internal constructor() : IGetRewardOneTimeCallback {
    override fun onSuccess(currentRewardData: CurrentRewardData) {
      WalletPendantManager.updateLevelPendants(currentRewardData)
    }

    override fun onFailed(errorCode: Int, errMsg: String?) {}
  }

  /**
   * Holds the entry view, container and Action across the asynchronous fetch so that the level
   * animation can start once data arrives.
   */
  class LevelRewardCallback internal constructor(
    private val view: View,
    private val container: FrameLayout?,
    private val callback: Action
  ) : IGetRewardOneTimeCallback {
    override fun onSuccess(currentRewardData: CurrentRewardData) {
      WalletPendantManager.updatePendantWithAnim(false, currentRewardData, view, container, callback)
    }

    /**
     * No data means no animation, so the Action runs here to finish the caller's flow.
     */
    override fun onFailed(errorCode: Int, errMsg: String?) {
      callback.execute()
    }
  }

  /**
   * Wallet counterpart of LevelRewardCallback: success animates wallet pendants, and failure
   * executes the Action directly.
   */
  class WalletRewardCallback internal constructor(
    private val view: View,
    private val container: FrameLayout?,
    private val callback: Action
  ) : IGetRewardOneTimeCallback {
    override fun onSuccess(currentRewardData: CurrentRewardData) {
      WalletPendantManager.updatePendantWithAnim(true, currentRewardData, view, container, callback)
    }

    override fun onFailed(errorCode: Int, errMsg: String?) {
      callback.execute()
    }
  }
}
