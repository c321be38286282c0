package com.alralin.nounsdk.core

import android.content.Context
import com.alralin.nounsdk.proguard.monitor.AppContextHolder
import com.bytedance.sdk.dp.DPDrama
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The dramas the user watched lately (as the drama SDK last answered) and the unlocked progress of each drama.
 */
object DramaCache {
    private val history = CopyOnWriteArrayList<DPDrama>()

    fun cacheHistory(dramas: List<DPDrama>) {
        history.clear()
        history.addAll(dramas)
    }

    fun hasHistory(): Boolean = history.isNotEmpty()

    fun getHistory(): List<DPDrama> = ArrayList(history)

    fun getRecentDramas(): List<DPDrama>? = if (history.isEmpty()) null else ArrayList(history)

    fun findDrama(drama: DPDrama): DPDrama? = history.firstOrNull { it.id == drama.id }

    /**
     * The unlocked progress (the last playable episode) of each drama, kept in SharedPreferences.
     */
    object DramaRepository {
        private const val SP_NAME = "noun_drama_progress"

        fun getMaxProgress(drama: DPDrama, freeCount: Int, lockCount: Int): Int {
            if (freeCount < 0) {
                return drama.total
            }
            val saved = AppContextHolder.getContext()
                ?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                ?.getInt(drama.id.toString(), 0) ?: 0
            return Math.max(saved, freeCount)
        }

        fun saveProgress(dramaId: Long, progress: Int) {
            AppContextHolder.getContext()
                ?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                ?.edit()?.putInt(dramaId.toString(), progress)?.apply()
        }
    }
}
