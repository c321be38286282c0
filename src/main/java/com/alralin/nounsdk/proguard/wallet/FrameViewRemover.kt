/*
 * Runnable that detaches the bullet view from its FrameLayout container, so the removal can be
 * passed around and run later.
 */
package com.alralin.nounsdk.proguard.wallet

import android.widget.FrameLayout
import com.bytedance.ug.sdk.luckycat.impl.wallet.view.WalletPendantBulletView

internal class FrameViewRemover(
  private val container: FrameLayout,
  private val bulletView: WalletPendantBulletView
) : Runnable {
  override fun run() {
    container.removeView(bulletView)
  }
}
