/*
 * When an animation finishes, runs whatever removal runnable the shared reference holds at that
 * moment, logs the end, and then executes the caller's Action.
 */
package com.alralin.nounsdk.proguard.wallet

import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.util.concurrent.atomic.AtomicReference

internal class AnimEndCallback(
  private val removeViewRunnable: AtomicReference<Runnable?>,
  private val callback: Action
) : () -> Unit {
  override fun invoke() {
    this.onAnimEnd()
  }

  fun onAnimEnd() {
    // The reference is read only now, so a runnable set after construction is still used; if it
    // holds null, nothing is removed.
    removeViewRunnable.get()?.run()
    Logger.d("WalletPendantManager", "updatePendantWithAnim anim end")
    callback.execute()
  }
}
