/*
 * Builds wallet pendant views from task data fetched through ExpTaskRepository and keeps every
 * recorded view in step with the latest data. Each load call fetches data, builds and binds a
 * view, registers it with TickRegistry and records it with its hosting activity as weak
 * references. It then returns a wrapper whose refresh re-fetches data for all views of that kind.
 * Refreshes also run when a recorded activity resumes and when an AccountRefreshEvent arrives, and
 * the shared lists are pruned whenever any activity is destroyed.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelUpPendant
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWxPendant
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelUpPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WxPendantConfig
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.auth.AuthEvent
import com.alralin.nounsdk.proguard.auth.AuthEventBus
import com.alralin.nounsdk.proguard.auth.AuthEventListener
import com.alralin.nounsdk.proguard.account.AccountRefreshEvent
import com.alralin.nounsdk.proguard.calendar.ResultCallback2
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.ticker.TickRegistry
import com.alralin.nounsdk.proguard.reward.ExpTaskRepository
import com.alralin.nounsdk.proguard.reward.ProcessModel
import com.alralin.nounsdk.proguard.reward.WxTaskDetail
import java.lang.ref.WeakReference

object ProgressPendantManager {
    /**
     * Each entry pairs a view with the activity that hosted it, both held weakly so this singleton
     * does not keep them alive; one activity can appear in several entries.
     */
    private val wxViews = mutableListOf<Pair<WeakReference<WxPendantView>, WeakReference<Activity>>>()
    /**
     * Holds the level-up pendants, which are RocketPendantView instances stored under their
     * AdProcessPendantView type.
     */
    private val adViews = mutableListOf<Pair<WeakReference<AdProcessPendantView>, WeakReference<Activity>>>()
    /**
     * Activities that have hosted any pendant, kept to one entry per activity by the
     * remove-then-add in each load method and checked on resume.
     */
    private val activities = mutableListOf<WeakReference<Activity>>()
    // Guard against overlapping refresh requests
    private var wxRefreshing = false
    private var adRefreshing = false
    
    /**
     * Runs once, on first access to this object, so the lifecycle and account listeners exist only
     * from the first call on; activities resumed before that are not seen.
     */
    init {
        registerLifecycle()
        AuthEventBus.getInstance().register(object : AuthEventListener {
            override fun onEvent(event: AuthEvent) {
                when (event) {
                    is AccountRefreshEvent -> {
                        refreshAdPendants()
                        refreshWxPendants()
                        Logger.d("AdProcessPendant","account changed, refresh all wallet pendants")
                    }
                }
            }
        })
    }
    
    fun loadWxPendant(config: WxPendantConfig, callback: IPendantViewCreatedCallback<IWxPendant>) {
        ExpTaskRepository.requestWxTask(object : ResultCallback2<WxTaskDetail> {
            override fun onSuccess(result: WxTaskDetail) {
                val view = WxPendantView(
                    context = config.context,
                    config = config
                )
                // The progress model and the full detail are bound in the same order
                // refreshWxPendants uses.
                view.bindModel(result.processModel)
                view.setTaskDetail(result)
                TickRegistry.register(view)
                // Removing any existing entry for this context first keeps the list free of
                // duplicates: two pendants loaded in one activity leave one entry here but two in
                // wxViews.
                activities.removeAll { it.get() == config.context }
                activities.add(WeakReference(config.context))
                wxViews += (WeakReference(view) to WeakReference(config.context))
                // The returned refresh is not scoped to this view; it re-fetches and rebinds every
                // recorded wx pendant.
                callback.onSuccess(object : IWxPendant {
                    override fun getView(): View = view
                    override fun refresh() {
                        refreshWxPendants()
                    }
                })
            }

            // On failure no view is built or recorded, and the error is passed through unchanged.
            override fun onFailed(errorCode: Int, errorMsg: String?) {
                callback.onFailed(errorCode, errorMsg)
            }
        })
    }

    fun loadLevelUpPendant(
        config: LevelUpPendantConfig,
        callback: IPendantViewCreatedCallback<ILevelUpPendant>
    ) {
        ExpTaskRepository.requestExpProcess(object : ResultCallback2<ProcessModel> {
            override fun onSuccess(result: ProcessModel) {
                val view = RocketPendantView(
                    context = config.context,
                    config = config
                )
                view.bindModel(result)
                TickRegistry.register(view)
               
                activities.removeAll { it.get() == config.context }
                activities.add(WeakReference(config.context))
                // The explicit type argument lets the RocketPendantView be stored in the list
                // typed for AdProcessPendantView.
                adViews += (WeakReference<AdProcessPendantView>(view) to WeakReference(config.context))
                callback.onSuccess(object : ILevelUpPendant {
                    override fun getView(): View = view
                    override fun refresh() {
                        refreshAdPendants()
                    }
                })
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                callback.onFailed(errorCode, errorMsg)
            }
        })
    }
    
    private fun registerLifecycle() {
        (LuckyCatConfigManager.getInstance().context.applicationContext as Application)
            .registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityResumed(activity: Activity) {
                    // Only activities that hosted a pendant trigger a refresh, and both kinds
                    // refresh even if the activity holds only one of them.
                    if (activities.any { it.get() == activity }) {
                        refreshWxPendants()
                        refreshAdPendants()
                    }
                }
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {
                    pruneDeadViews()
                }
            })
    }
    
    private fun pruneDeadViews() {
        // Entries are matched by their activity reference only, so an entry leaves at the first
        // destroy event after its activity has been collected.
        wxViews.removeAll { it.second.get() == null }
        adViews.removeAll { it.second.get() == null }
        activities.removeAll { it.get() == null }
    }

    fun refreshAdPendants() {
        // A call made while a request is pending is dropped, not queued; views added meanwhile
        // still get the pending result, because the list is read only when the result arrives.
        if (adRefreshing) return
        adRefreshing = true
        ExpTaskRepository.requestExpProcess(object : ResultCallback2<ProcessModel> {
            override fun onSuccess(result: ProcessModel) {
                // Collected views are skipped by the null-safe call; their entries stay until
                // pruneDeadViews drops them along with their activity.
                adViews.forEach { it.first.get()?.bindModel(result) }
                adRefreshing = false
            }
            override fun onFailed(errorCode: Int, errorMsg: String?) {
                // The flag is cleared on failure too, so the next call can try again; the views
                // keep their previous model.
                adRefreshing = false
            }
        })
    }

    fun refreshWxPendants() {
        if (wxRefreshing) return
        wxRefreshing = true
        ExpTaskRepository.requestWxTask(object : ResultCallback2<WxTaskDetail> {
            override fun onSuccess(result: WxTaskDetail) {
                wxViews.forEach {
                    it.first.get()?.bindModel(result.processModel)
                    it.first.get()?.setTaskDetail(result)
                }
                wxRefreshing = false
            }
            override fun onFailed(errorCode: Int, errorMsg: String?) {
                wxRefreshing = false
            }
        })
    }

}
