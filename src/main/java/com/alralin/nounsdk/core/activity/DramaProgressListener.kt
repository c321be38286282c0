/*
 * Decides which episode to load when the user picks one in the unlock dialog, and whether a dialog
 * item shows as locked. Both paths compare against the max progress that
 * DramaCache.DramaRepository derives from the activity's free and lock counts. A pick beyond one
 * lock batch past that progress is redirected to the first locked episode, and the activity is
 * marked blocked.
 */
package com.alralin.nounsdk.core.activity

import com.bytedance.sdk.dp.DPDrama
import com.alralin.nounsdk.core.DramaCache
import com.alralin.nounsdk.proguard.unlock.UnlockDialog.UnlockDialogListener
import com.alralin.nounsdk.proguard.unlock.UnlockItem

class DramaProgressListener internal constructor(
    private val currentProgress: Int,
    private val drama: DPDrama,
    private val activity: NounDramaDetailActivity
) : UnlockDialogListener {

    override fun onProgressChanged(progress: Int) {
        // Re-selecting the episode already playing loads nothing.
        if (progress == currentProgress) {
            return
        }

        val maxProgress = DramaCache.DramaRepository.getMaxProgress(drama, NounDramaDetailActivity.freeCountOf(activity), NounDramaDetailActivity.lockCountOf(activity))

        // Jumping past the reachable range falls back to the first locked episode
        val requestIndex = if (progress > maxProgress + NounDramaDetailActivity.lockCountOf(activity)) {
            // For example, with maxProgress 10, lock count 5 and total 30, a pick of 16 loads 11,
            // while a pick of 15 loads 15 unchanged. The min keeps the target within drama.total.
            val ensureGoinReward = Math.min(maxProgress + 1, drama.total)
            NounDramaDetailActivity.setBlocked(activity, true)
            ensureGoinReward
        } else {
            progress
        }
        
        NounDramaDetailActivity.loadDrama(activity, drama.id, requestIndex)
    }

    override fun isItemLocked(item: UnlockItem): Boolean {
        val maxProgress = DramaCache.DramaRepository.getMaxProgress(drama, NounDramaDetailActivity.freeCountOf(activity), NounDramaDetailActivity.lockCountOf(activity))
        // An index equal to maxProgress counts as unlocked.
        return item.index > maxProgress
    }
}
