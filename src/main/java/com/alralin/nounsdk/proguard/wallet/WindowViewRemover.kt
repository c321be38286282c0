/*
 * Runnable that detaches the bullet view from a WindowManager, the window-level counterpart of
 * removing it from a FrameLayout container.
 */
package com.alralin.nounsdk.proguard.wallet

import android.view.WindowManager
import com.bytedance.ug.sdk.luckycat.impl.wallet.view.WalletPendantBulletView
import java.util.concurrent.atomic.AtomicReference

internal class WindowViewRemover(
  private val wm: WindowManager,
  private val bulletView: WalletPendantBulletView,
  private val onAnimEnd: AtomicReference<Runnable?>
) : Runnable {
  override fun run() {
    // Any failure while removing the view is swallowed.
    runCatching {
      // WindowManager.removeView throws IllegalArgumentException if the view is not attached, so
      // running this twice would otherwise crash.
      wm.removeView(bulletView)
    }
  }
}
