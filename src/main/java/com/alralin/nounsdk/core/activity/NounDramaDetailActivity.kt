package com.alralin.nounsdk.core.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.alralin.nounsdk.core.DramaCache
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.core.view.detail.DramaDetailConfig
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.dramaunlock.DramaUnlocker
import com.alralin.nounsdk.proguard.monitor.AppContextHolder
import com.alralin.nounsdk.proguard.settings2.NounSettingsManager
import com.alralin.nounsdk.proguard.unlock.UnlockDialog
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.core.api.req.DramaApi
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The drama page: plays the drama of its [DramaDetailConfig] (from the asked episode on) in the drama SDK's
 * drama widget, with the free and unlockable episode counts of the Noun settings. An episode past the unlocked
 * progress asks for an unlock (a reward video); an episode that starts playing is recorded in the watch history.
 */
class NounDramaDetailActivity : NounBaseActivity() {
    private var config: DramaDetailConfig? = null
    private var freeCount = 0
    private var lockCount = 0
    private var blocked = false

    override fun getLayoutId(): Any {
        return R.layout.noun_activity_drama_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val detailConfig = PENDING[intent.getIntExtra(KEY_CONFIG, -1)]
        if (detailConfig == null) {
            finish()
            return
        }
        config = detailConfig
        val videoConfig = NounSettingsManager.settings.videoConfig
        freeCount = videoConfig.freeVideoCount
        lockCount = videoConfig.unlockVideoCount
        val drama = detailConfig.drama
        DramaCache.findDrama(drama)?.let { known ->
            if (drama.total <= 0) drama.total = known.total
            if (drama.title.isNullOrEmpty()) drama.title = known.title
            if (drama.coverImage.isNullOrEmpty()) drama.coverImage = known.coverImage
        }
        findViewById<TextView>(R.id.noun_drama_detail_tv_episodes)?.setOnClickListener { showEpisodes() }
        loadDrama(drama.id, if (drama.index > 0) drama.index else 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) PENDING.remove(intent.getIntExtra(KEY_CONFIG, -1))
    }

    private val dramaListener = object : IDPDramaListener() {
        fun showAdIfNeeded(drama: DPDrama, callback: IDPDramaListener.Callback) {
            DramaUnlocker(this@NounDramaDetailActivity, lockCount, DramaUnlockCallback(drama, this@NounDramaDetailActivity, callback))
                .requestUnlock()
        }
    }

    private val drawListener = object : IDPDrawListener() {
        override fun onDPVideoPlay(data: MutableMap<String, Any>?) {
            val drama = config?.drama ?: return
            (data?.get("total") as? Int)?.takeIf { it > 0 }?.let { drama.total = it }
            if (blocked) {
                return
            }
            DramaCache.cacheHistory(listOf(drama) + DramaCache.getHistory().filter { it.id != drama.id })
            DramaApi.recordHistory(drama.id, drama.index, null)
        }

        override fun onDPVideoCompletion(data: MutableMap<String, Any>?) {
            val drama = config?.drama ?: return
            if (drama.total <= 0 || drama.index < drama.total) {
                loadDrama(drama.id, drama.index + 1)
            }
        }
    }

    private fun showEpisodes() {
        val drama = config?.drama ?: return
        val total = if (drama.total > 0) drama.total
        else DramaCache.DramaRepository.getMaxProgress(drama, freeCount, lockCount) + Math.max(lockCount, 0)
        UnlockDialog(this, total, drama.index, DramaProgressListener(drama.index, drama, this)).show()
    }

    private fun loadDrama(dramaId: Long, index: Int) {
        val current = config ?: return
        val factory = DPSdk.factory()
        if (factory == null) {
            finish()
            return
        }
        current.drama.id = dramaId
        current.drama.index = index
        findViewById<TextView>(R.id.noun_drama_detail_tv_episodes)?.text = "第${index}集 · 选集"
        if (index > DramaCache.DramaRepository.getMaxProgress(current.drama, freeCount, lockCount)) {
            blocked = true
            dramaListener.showAdIfNeeded(current.drama, IDPDramaListener.Callback {
                blocked = false
                loadDrama(dramaId, index)
            })
            return
        }
        blocked = false
        val detailConfig = DPDramaDetailConfig.obtain("specific")
            .freeSet(freeCount)
            .lockSet(lockCount)
        val widget = factory.createDraw(
            DPWidgetDrawParams.obtain()
                .adOffset(0)
                .drawContentType(DPWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA)
                .drawChannelType(DPWidgetDrawParams.DRAW_CHANNEL_TYPE_RECOMMEND)
                .hideChannelName(true)
                .hideDramaInfo(false)
                .hideDramaEnter(true)
                .topDramaId(dramaId)
                .topDramaIndex(index)
                .dramaDetailConfig(detailConfig)
                .hideClose(false, null)
                .listener(drawListener)
        )
        replaceFragment(R.id.noun_drama_detail_fl_container, widget?.fragment)
    }

    companion object {
        private const val KEY_CONFIG = "key_drama_detail_config"
        private val PENDING = ConcurrentHashMap<Int, DramaDetailConfig>()
        private val NEXT_KEY = AtomicInteger()

        fun open(config: DramaDetailConfig) {
            val context = AppContextHolder.getContext() ?: return
            val key = NEXT_KEY.incrementAndGet()
            PENDING[key] = config
            val intent = Intent(context, NounDramaDetailActivity::class.java)
            intent.putExtra(KEY_CONFIG, key)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun freeCountOf(activity: NounDramaDetailActivity): Int = activity.freeCount

        fun lockCountOf(activity: NounDramaDetailActivity): Int = activity.lockCount

        fun setBlocked(activity: NounDramaDetailActivity, blocked: Boolean) {
            activity.blocked = blocked
        }

        fun loadDrama(activity: NounDramaDetailActivity, dramaId: Long, index: Int) {
            activity.loadDrama(dramaId, index)
        }
    }
}
