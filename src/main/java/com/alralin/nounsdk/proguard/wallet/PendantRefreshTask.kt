/*
 * Walks both of WalletPendantManager's reference collections and dereferences each entry. It keeps
 * only entries that are the expected pendant type and then calls setCurrentReward on each with the
 * same data. Live views are copied into local lists first, so the update calls run after iteration
 * of the shared collections has finished.
 */
package com.alralin.nounsdk.proguard.wallet

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.impl.wallet.view.LevelPendantView
import com.bytedance.ug.sdk.luckycat.impl.wallet.view.WalletPendantView

// Pushes the reward data to every still-alive wallet and level pendant.
internal class PendantRefreshTask(private val data: CurrentRewardData) : Runnable {
  override fun run() {
    val walletRefIterator = WalletPendantManager.walletViews.iterator()
    val walletTarget = ArrayList<WalletPendantView>()
    while (walletRefIterator.hasNext()) {
      // get() may return null for a cleared reference; the safe cast then yields null and the
      // entry is skipped.
      val next = walletRefIterator.next().get()
      val view = next as? WalletPendantView
      if (view != null) {
        walletTarget.add(view)
      }
    }
    val walletIterator = walletTarget.iterator()
    while (walletIterator.hasNext()) {
      walletIterator.next().setCurrentReward(data, true, false)
    }
    val levelRefIterator = WalletPendantManager.levelViews.iterator()
    val levelTarget = ArrayList<LevelPendantView>()
    while (levelRefIterator.hasNext()) {
      val next = levelRefIterator.next().get()
      val view = next as? LevelPendantView
      if (view != null) {
        levelTarget.add(view)
      }
    }
    val levelIterator = levelTarget.iterator()
    while (levelIterator.hasNext()) {
      levelIterator.next().setCurrentReward(data, true, false)
    }
  }
}
