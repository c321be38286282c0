package com.alralin.nounsdk.core.activity

import android.content.Intent
import android.os.Bundle
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.core.view.detail.DramaDetailConfig
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.monitor.AppContextHolder
import com.alralin.nounsdk.proguard.settings2.NounSettingsManager
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The drama page: plays the drama of its [DramaDetailConfig] (from the asked episode on) in the drama SDK's
 * drama widget, with the free and unlockable episode counts of the Noun settings.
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
        val detailConfig = PENDING.remove(intent.getIntExtra(KEY_CONFIG, -1))
        if (detailConfig == null) {
            finish()
            return
        }
        config = detailConfig
        val videoConfig = NounSettingsManager.settings.videoConfig
        freeCount = videoConfig.freeVideoCount
        lockCount = videoConfig.unlockVideoCount
        val drama = detailConfig.drama
        loadDrama(drama.id, if (drama.index > 0) drama.index else 1)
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
                .dramaDetailConfig(detailConfig)
                .hideClose(false, null)
        )
        replaceFragment(R.id.noun_drama_detail_fl_container, widget.fragment)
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
