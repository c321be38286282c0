/*
 * Creates coin and level pendant views, keeps a weak reference to each one it hands out, and
 * pushes reward data to them. Creation first asks WalletManager to refresh the reward. It then
 * builds the view from the fresh data, or from the cached reward or a zero reward if that fails,
 * registers it in walletViews or levelViews, and passes a wrapper to the caller's callback.
 * Broadcast updates, the fly-in animation and account-change refreshes all read those lists, so a
 * pendant gets updates only between creation and destroy. The object's init block subscribes to
 * account refresh events the first time the object is used.
 */
package com.alralin.nounsdk.proguard.wallet

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantStyle
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.luckycat.impl.wallet.view.LevelPendantView
import com.bytedance.ug.sdk.luckycat.impl.wallet.view.WalletPendantBulletView
import com.bytedance.ug.sdk.luckycat.impl.wallet.view.WalletPendantView
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.account.AccountRefreshEvent
import com.alralin.nounsdk.proguard.auth.AuthEvent
import com.alralin.nounsdk.proguard.auth.AuthEventBus
import com.alralin.nounsdk.proguard.auth.AuthEventListener
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

internal object WalletPendantManager {
    /**
     * Bound to the main looper, so the delayed refresh posted after a started animation runs on
     * the UI thread.
     */
    private val handler=Handler(Looper.getMainLooper())
    /**
     * Weak references to every wallet pendant handed out; removeWalletView drops matching entries,
     * while entries whose view was collected stay and return null from get(), which every reader
     * skips through its type check.
     */
    internal val walletViews=ArrayList<WeakReference<View>>()
    /**
     * Same scheme for level pendants, read by removeLevelView, updateLevelPendants,
     * findVisibleLevelPendant and refreshAllPendants.
     */
    internal val levelViews=ArrayList<WeakReference<View>>()

    /**
     * 展示金币挂件
     */
    fun createWalletPendant(pendantConfig: WalletPendantConfig, callback: IPendantViewCreatedCallback<IWalletPendantView>) {
        val walletManager=WalletManager
        // The pendant is built only once this request answers, through either branch below, and no
        // path reports a failure to the caller's callback.
        walletManager.refreshReward(true, object : IGetRewardOneTimeCallback {
            override fun onSuccess(currentRewardData: CurrentRewardData) {
                showWalletPendant(currentRewardData)
            }

            override fun onFailed(errorCode: Int, errMsg: String?) {
                // Falls back to the last cached reward, or to CurrentRewardData(0, 0) when nothing
                // is cached, so a pendant is still created when the refresh fails.
                val currentReward=walletManager.currentReward
                showWalletPendant(currentReward ?: CurrentRewardData(0, 0))
            }

            // Shared by both branches: builds the view, registers it for broadcasts, then hands
            // the wrapper to the caller.
            private fun showWalletPendant(currentRewardData: CurrentRewardData) {
                val createView=object : IWalletPendantView {
                    // Built once when the wrapper is created, so getView always returns this same
                    // instance and the identity check in removeWalletView matches it.
                    internal val mIcon: WalletPendantView=buildWalletPendant(pendantConfig, pendantConfig.context, currentRewardData)
                    override fun getView(): View {
                        return mIcon
                    }

                    // Only unregisters the view from walletViews so later broadcasts skip it; it
                    // does not detach the view from its parent.
                    override fun destroy() {
                        removeWalletView(mIcon)
                    }

                    override fun refresh() { //获取一次金币
                        // Failures are ignored, leaving the shown value unchanged; unlike creation
                        // there is no cached fallback here.
                        WalletManager.refreshReward(true, object : IGetRewardOneTimeCallback {
                            override fun onSuccess(rewardData: CurrentRewardData?) {
                                if (rewardData != null) {
                                    mIcon.setCurrentReward(rewardData, true, true)
                                }
                            }

                            override fun onFailed(errorCode: Int, errMsg: String?) {}
                        })
                    }

                    override fun switchStyle(pendantStyle: PendantStyle) {
                        mIcon.setPendantStyle(pendantStyle)
                    }
                }
                // createView.view calls getView, so the registered referent is mIcon itself, the
                // same object destroy later removes.
                walletViews.add(WeakReference(createView.view))
                callback.onSuccess(createView)
            }
        })
    }

    /**
     * 展示等级挂件
     *
     * @param pendantConfig 挂件配置
     */
    fun createLevelPendant(pendantConfig: LevelPendantConfig, callback: IPendantViewCreatedCallback<ILevelPendantView>) {
        val walletManager=WalletManager
        walletManager.refreshReward(true, object : IGetRewardOneTimeCallback {
            override fun onSuccess(rewardData: CurrentRewardData) {
                showLevelPendant(rewardData)
            }

            override fun onFailed(errorCode: Int, errMsg: String?) {
                // Same fallback as the wallet path: cached reward first, otherwise
                // CurrentRewardData(0, 0).
                val currentReward=walletManager.currentReward
                showLevelPendant(currentReward ?: CurrentRewardData(0, 0))
            }

            private fun showLevelPendant(currentRewardData: CurrentRewardData) {
                val createView=object : ILevelPendantView {
                    internal val mIcon: LevelPendantView=buildLevelPendant(pendantConfig, pendantConfig.context, currentRewardData)
                    override fun getView(): View {
                        return mIcon
                    }

                    override fun destroy() {
                        // Only unregisters from levelViews; the view stays wherever the caller
                        // attached it.
                        removeLevelView(mIcon)
                    }

                    override fun refresh() { //获取一次等级
                        WalletManager.refreshReward(true, object : IGetRewardOneTimeCallback {
                            override fun onSuccess(rewardData: CurrentRewardData?) {
                                if (rewardData != null) {
                                    mIcon.setCurrentReward(rewardData, true, true)
                                }
                            }

                            override fun onFailed(errorCode: Int, errMsg: String?) {}
                        })
                    }

                    override fun switchStyle(pendantStyle: PendantStyle) {
                        // Level views use setStyle where wallet views use setPendantStyle.
                        mIcon.setStyle(pendantStyle)
                    }
                }
                // Registered before the callback runs, so broadcasts sent from inside the callback
                // already reach this pendant.
                levelViews.add(WeakReference(createView.view))
                callback.onSuccess(createView)
            }
        })
    }

    /**
     * Construct with the config, apply the configured pixel height, seed the reward, then apply
     * the style. The initial reward is set with both flags false, whereas every later update in
     * this object passes true, true.
     */
    internal fun buildWalletPendant(pendantConfig: WalletPendantConfig, context: Context, currentRewardData: CurrentRewardData): WalletPendantView {
        val miniWalletView=WalletPendantView(context, null, 0, 0, pendantConfig)
        miniWalletView.setCustomHeight(pendantConfig.heightInPixel)
        miniWalletView.setCurrentReward(currentRewardData, false, false)
        miniWalletView.setPendantStyle(pendantConfig.style)
        return miniWalletView
    }

    /**
     * Level counterpart of buildWalletPendant with the same order and the same false, false
     * initial reward.
     */
    internal fun buildLevelPendant(pendantConfig: LevelPendantConfig, context: Context, currentRewardData: CurrentRewardData): LevelPendantView {
        val miniLevelView=LevelPendantView(context, null, 0, 0, pendantConfig)
        miniLevelView.setCustomHeight(pendantConfig.heightInPixel)
        miniLevelView.setCurrentReward(currentRewardData, false, false)
        miniLevelView.setStyle(pendantConfig.style)
        return miniLevelView
    }

    /**
     * Removes every entry whose referent is this exact instance (identity, not equals), so
     * duplicates all go. Removal runs in a second loop because removing from an ArrayList inside
     * its for-each would throw ConcurrentModificationException. Entries whose view was already
     * collected are left in place.
     */
    fun removeWalletView(view: WalletPendantView) {
        val toRemoveList=ArrayList<WeakReference<View>>()
        for (weakReference in walletViews) {
            val realView=weakReference.get()
            if (realView === view) {
                toRemoveList.add(weakReference)
            }
        }
        for (toRemoveItem in toRemoveList) {
            walletViews.remove(toRemoveItem)
        }
    }

    /**
     * Level counterpart of removeWalletView with the same identity match and two-pass removal.
     */
    fun removeLevelView(view: LevelPendantView) {
        val toRemoveList=ArrayList<WeakReference<View>>()
        for (weakReference in levelViews) {
            val realView=weakReference.get()
            if (realView === view) {
                toRemoveList.add(weakReference)
            }
        }
        for (toRemoveItem in toRemoveList) {
            levelViews.remove(toRemoveItem)
        }
    }

    /**
     * 更新所有展示中的金币挂件
     *
     * @param currentRewardData 奖励元信息
     */
    fun updateWalletPendants(currentRewardData: CurrentRewardData) {
        // Snapshots live views first and notifies afterwards, so calls into the views happen after
        // iteration over walletViews has finished.
        val toNotifyList=ArrayList<WalletPendantView>()
        for (weakReference in walletViews) {
            val realView=weakReference.get()
            if (realView is WalletPendantView) {
                toNotifyList.add(realView)
            }
        }
        for (toNotifyItem in toNotifyList) {
            toNotifyItem.setCurrentReward(currentRewardData, true, true)
        }
    }

    /**
     * 更新所有展示中的等级挂件
     *
     * @param currentRewardData 奖励元信息
     */
    fun updateLevelPendants(currentRewardData: CurrentRewardData) {
        // Same snapshot-then-notify pattern over levelViews.
        val toNotifyList=ArrayList<LevelPendantView>()
        for (weakReference in levelViews) {
            val realView=weakReference.get()
            if (realView is LevelPendantView) {
                toNotifyList.add(realView)
            }
        }
        for (toNotifyItem in toNotifyList) {
            toNotifyItem.setCurrentReward(currentRewardData, true, true)
        }
    }

    /**
     * Flies an icon from triggerView to the single visible pendant of the chosen kind and defers
     * the update; every path that cannot animate updates at once and runs onEndAction itself.
     * isCoin picks wallet pendants and the cash icon, otherwise level pendants and the exp icon.
     */
    fun updatePendantWithAnim(isCoin: Boolean, currentRewardData: CurrentRewardData, triggerView: View, animContainer: FrameLayout?,
            onEndAction: Action) {
        Logger.d("WalletPendantManager", "updatePendantWithAnim")
        // Stays null unless exactly one pendant of the chosen kind is visible, which sends control
        // to the final else branch.
        var anchorView: View?=null
        if (isCoin) {
            val visibleWalletPendant=findVisibleWalletPendant()
            if (visibleWalletPendant != null) {
                anchorView=visibleWalletPendant.getAnchorView()
            }
        } else {
            val visibleLevelPendant=findVisibleLevelPendant()
            if (visibleLevelPendant != null) {
                anchorView=visibleLevelPendant.getAnchorView()
            }
        }
        val animIconResId=if (isCoin) R.drawable.alralin_luckycat_wallet_icon_cash else R.drawable.alralin_luckycat_wallet_icon_exp
        if (anchorView != null) {
            Logger.d("WalletPendantManager", "updatePendantWithAnim found visible pendant")
            val bulletView=WalletPendantBulletView(triggerView.context)
            // Filled with the remover for whichever host receives bulletView before startFlying is
            // called, and shared with AnimEndCallback.
            val cleanTask=AtomicReference<Runnable?>(null)
            if (animContainer != null) {
                // Full-size layer inside the caller's container; no separate window is needed on
                // this path.
                val lp=FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                animContainer.addView(bulletView, lp)
                cleanTask.set(FrameViewRemover(animContainer, bulletView))
            } else {
                // Without an activity there is no window manager to host the overlay, so the data
                // is applied without animation.
                if (ContextUtils.getActivity(triggerView.context) == null) {
                    Logger.d("WalletPendantManager", "updatePendantWithAnim context illegal")
                    if (isCoin) updateWalletPendants(currentRewardData) else updateLevelPendants(currentRewardData)
                    onEndAction.execute()
                    return
                }
                val activity=ContextUtils.getActivity(triggerView.context)
                if (activity != null) {
                    Logger.d("WalletPendantManager", "updatePendantWithAnim get activity")
                    val windowManager=activity.windowManager
                    // Full-screen translucent overlay window; FLAG_NOT_FOCUSABLE keeps key input
                    // with the activity's own window.
                    val windowLp=WindowManager.LayoutParams()
                    windowLp.height=ViewGroup.LayoutParams.MATCH_PARENT
                    windowLp.width=ViewGroup.LayoutParams.MATCH_PARENT
                    windowLp.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    windowLp.format=PixelFormat.TRANSLUCENT
                    windowManager.addView(bulletView, windowLp)
                    // The window remover is also given cleanTask itself.
                    cleanTask.set(WindowViewRemover(windowManager, bulletView, cleanTask))
                }
            }
            // startFlying reports whether the animation began; onEndAction goes to
            // AnimEndCallback, so on the started path this method never runs it directly.
            val isStarted=bulletView.startFlying(triggerView, anchorView, animIconResId, AnimEndCallback(cleanTask, onEndAction))
            if (isStarted) {
                Logger.d("WalletPendantManager", "updatePendantWithAnim started")
                // Instead of updating now, PendantRefreshTask is posted 600 ms later on the main
                // thread.
                handler.postDelayed(PendantRefreshTask(currentRewardData), 600L)
                return
            } else {
                Logger.d("WalletPendantManager", "updatePendantWithAnim fallback")
                // Animation refused: apply the data immediately and finish in the same call.
                if (isCoin) updateWalletPendants(currentRewardData) else updateLevelPendants(currentRewardData)
                onEndAction.execute()
            }
        } else {
            // Zero or several visible pendants: no single target, so no animation.
            Logger.d("WalletPendantManager", "updatePendantWithAnim not found pendant")
            if (isCoin) updateWalletPendants(currentRewardData) else updateLevelPendants(currentRewardData)
            onEndAction.execute()
        }
    }

    /**
     * Keeps live wallet pendants that are shown (the view and all its ancestors are VISIBLE and it
     * is attached) and have some part on screen per getGlobalVisibleRect. Example: two registered
     * pendants, one scrolled fully off screen, give one match, which is returned; if both are on
     * screen the result is null and updatePendantWithAnim skips the animation.
     */
    private fun findVisibleWalletPendant(): WalletPendantView? {
        val rect=Rect()
        val toCheckSet=ArrayList<WalletPendantView>()
        for (weakReference in walletViews) {
            val realView=weakReference.get()
            if (realView is WalletPendantView) {
                toCheckSet.add(realView)
            }
        }
        val foundPendant=ArrayList<WalletPendantView>()
        for (item in toCheckSet) {
            // The rect is reused for each item and only the boolean result of getGlobalVisibleRect
            // is used.
            rect.setEmpty()
            val shown=item.isShown
            if (shown && item.getGlobalVisibleRect(rect)) {
                foundPendant.add(item)
            }
        }
        // 仅当恰好有一个可见挂件时才返回
        return if (foundPendant.size == 1) foundPendant.first() else null
    }

    /**
     * Level counterpart of findVisibleWalletPendant with the same exactly-one rule.
     */
    private fun findVisibleLevelPendant(): LevelPendantView? {
        val rect=Rect()
        val toCheckSet=ArrayList<LevelPendantView>()
        for (weakReference in levelViews) {
            val realView=weakReference.get()
            if (realView is LevelPendantView) {
                toCheckSet.add(realView)
            }
        }
        val foundPendant=ArrayList<LevelPendantView>()
        for (item in toCheckSet) {
            rect.setEmpty()
            val shown=item.isShown
            if (shown && item.getGlobalVisibleRect(rect)) {
                foundPendant.add(item)
            }
        }
        // 仅当恰好有一个可见挂件时才返回
        return if (foundPendant.size == 1) foundPendant.first() else null
    }

    /**
     * Unlike the create paths this uses fetchReward, and does nothing on failure or null data. On
     * success the same data goes to every live wallet pendant and then every live level pendant,
     * each list snapshotted before notifying.
     */
    internal fun refreshAllPendants() {
        WalletManager.fetchReward(object : IGetRewardOneTimeCallback {
            override fun onSuccess(rewardData: CurrentRewardData?) {
                if (rewardData != null) {
                    val walletViewList=ArrayList<WalletPendantView>()
                    for (weakReference in walletViews) {
                        val realView=weakReference.get()
                        if (realView is WalletPendantView) {
                            walletViewList.add(realView)
                        }
                    }
                    for (walletView in walletViewList) {
                        walletView.setCurrentReward(rewardData, true, true)
                    }
                    val levelViewList=ArrayList<LevelPendantView>()
                    for (weakReference in levelViews) {
                        val realView=weakReference.get()
                        if (realView is LevelPendantView) {
                            levelViewList.add(realView)
                        }
                    }
                    for (levelView in levelViewList) {
                        levelView.setCurrentReward(rewardData, true, true)
                    }
                }
            }

            override fun onFailed(errCode: Int, errMsg: String?) {}
        })
    }

    /**
     * Runs once, on first access to the object, so the account listener exists only after
     * something has used WalletPendantManager.
     */
    init {
        AuthEventBus.getInstance().register(object : AuthEventListener {
            override fun onEvent(event: AuthEvent?) {
                // Other AuthEvent types, and a null event, are ignored.
                if (event is AccountRefreshEvent) {
                    refreshAllPendants()
                    Logger.d("WalletPendantManager", "account changed, refresh all wallet pendants")
                }
            }
        })
    }
}
