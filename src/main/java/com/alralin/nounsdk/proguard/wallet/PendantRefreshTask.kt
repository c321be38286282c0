package com.alralin.nounsdk.proguard.wallet

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.impl.wallet.view.LevelPendantView
import com.bytedance.ug.sdk.luckycat.impl.wallet.view.WalletPendantView

// Pushes the reward data to every still-alive wallet and level pendant.
internal class PendantRefreshTask(private val data: CurrentRewardData) : Runnable {
  override fun run() {
    val iterator = WalletPendantManager.walletViews.iterator()
    val walletTarget = ArrayList<WalletPendantView>()
    while (iterator.hasNext()) {
      val next = iterator.next().get()
      val view = next as? WalletPendantView
      if (view != null) {
        walletTarget.add(view)
      }
    }
    val iterator2 = walletTarget.iterator()
    while (iterator2.hasNext()) {
      iterator2.next().setCurrentReward(data, true, false)
    }
    val iterator3 = WalletPendantManager.levelViews.iterator()
    val levelTarget = ArrayList<LevelPendantView>()
    while (iterator3.hasNext()) {
      val next = iterator3.next().get()
      val view = next as? LevelPendantView
      if (view != null) {
        levelTarget.add(view)
      }
    }
    val iterator4 = levelTarget.iterator()
    while (iterator4.hasNext()) {
      iterator4.next().setCurrentReward(data, true, false)
    }
  }
}
