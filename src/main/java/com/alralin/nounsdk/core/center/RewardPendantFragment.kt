/*
 * Hosts a drama-only recommendation feed from the content SDK and lays reward pendants over it.
 * initData builds the feed widget. initView embeds the widget's fragment and asynchronously
 * requests wallet and level pendants. processLogic asks the presenter for push pendants, which
 * come back through showPendants. Visibility and lifecycle calls are forwarded to the embedded
 * feed fragment. Video events from drawListener set the playing flag and start, resume or pause
 * the timer pendant, so the timer starts once both a timer pendant exists and a video is playing,
 * in whichever order these happen.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.core.business.base.FragMvpProxy
import com.bytedance.sdk.dp.utils.UIUtil
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantStyle
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig
import com.alralin.nounsdk.core.base.DramaNavigator
import com.alralin.nounsdk.noun_lite.R

/**
 * 短剧 Feed 挂件片段：
 * - 创建并持有 DPWidget，承载短剧 Feed；
 * - 挂载钱包挂件与等级挂件到各自的占位容器；
 * - 通过 [PushFeedPresenterImpl] 获取挂件列表并展示，视频播放/暂停时驱动计时挂件。
 */
class RewardPendantFragment : FragMvpProxy<PushFeedPresenterImpl>(), PushFeedContract.PushFeedView {
    /**
     * Scene name passed to both the wallet and the level pendant configs.
     */
    private val sceneName: String = "drama_feed"

    /**
     * Created in initData; every forwarding call uses a safe call because it is null before then.
     */
    private var dpWidget: IDPWidget? = null

    /**
     * Last visibility hint received, kept so initData can apply it to a feed fragment created
     * after setUserVisibleHint already ran.
     */
    private var userVisible: Boolean = false

    /**
     * Taken from showPendants; if the list holds several timer pendants, the last one wins.
     */
    private var timerPendant: ITimerPendantView? = null
    /**
     * Set once start() has run, so later play events call resume() instead of starting again.
     */
    private var timerStarted: Boolean = false
    /**
     * Mirrors the latest video event: true after play or continue, false after pause, completion
     * or over.
     */
    private var playing: Boolean = false

    /**
     * Collects pendants from showWalletPendant, showLevelPendant and showPendants; nothing here
     * removes them.
     */
    private val refreshablePendants = mutableListOf<IRefreshable>()

    override fun getLayoutId(): Int {
        return getLayoutResId()
    }

    protected fun getLayoutResId(): Int {
        return R.layout.noun_frag_drama_feed
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The enter delegate ignores the context and position and opens the tapped drama through
        // DramaNavigator with the "feed" source.
        val detailConfig = DPDramaDetailConfig.obtain("specific")
            .freeSet(-1)
            .lockSet(-1)
            .setEnterDelegate { ctx, drama, pos ->
                DramaNavigator.openDramaDetail(drama, "feed")
            }
        // Only dramas from the recommend channel, with channel name and close button hidden;
        // drawListener receives the video events that drive the timer pendant.
        dpWidget = DPSdk.factory()
            .createDraw(
                DPWidgetDrawParams.obtain()
                    .adOffset(0)
                    .drawContentType(DPWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA)
                    .drawChannelType(DPWidgetDrawParams.DRAW_CHANNEL_TYPE_RECOMMEND)
                    .hideChannelName(true)
                    .hideDramaInfo(false)
                    .hideDramaEnter(false)
                    .dramaFree(1)
                    .topDramaId(-1)
                    .dramaDetailConfig(detailConfig)
                    .hideClose(true, null)
                    .listener(drawListener))
        // Carries over a visibility hint that arrived before the widget existed.
        dpWidget?.fragment?.setUserVisibleHint(userVisible)
    }

    /**
     * Overridable factory that bindPresenter delegates to.
     */
    protected fun buildPresenter(): PushFeedPresenterImpl {
        return PushFeedPresenterImpl()
    }
    override fun bindPresenter(): PushFeedPresenterImpl {
        return buildPresenter()
    }

    override fun initView(root: View?) {
        // Embedding is skipped if initData produced no widget; replace leaves exactly one feed
        // fragment in the container.
        if (dpWidget != null) {
            mFragment.childFragmentManager.beginTransaction()
                .replace(R.id.noun_drama_feed_container, dpWidget!!.fragment)
                .commit()
        }
        // 钱包挂件：创建后添加到占位容器
        RewardSDK.createPendantView(
            WalletPendantConfig(
                myActivity,
                UIUtil.dp2px(33f),
                PendantStyle.DARK,
                sceneName
            ),
            object : IPendantViewCreatedCallback<IWalletPendantView> {
                override fun onSuccess(pendantView: IWalletPendantView) {
                    showWalletPendant(pendantView)
                }

                // A failed request leaves the wallet container as it was.
                override fun onFailed(errCode: Int, errMsg: String?) = Unit
            },
        )

        RewardSDK.createPendantView(
            LevelPendantConfig(
                myActivity,
                UIUtil.dp2px(33f),
                PendantStyle.DARK,
                sceneName
            ),
            object : IPendantViewCreatedCallback<ILevelPendantView> {
                override fun onSuccess(pendantView: ILevelPendantView) {
                    showLevelPendant(pendantView)
                }

                // A failed request leaves the level container as it was.
                override fun onFailed(errCode: Int, errMsg: String?) = Unit
            }
        )
    }

    /**
     * 加载推送挂件。
     */
    override fun processLogic() {
        // The result arrives later through showPendants.
        super.processLogic()
        (mPresenter as PushFeedPresenterImpl).loadPushPendants()
    }

    /**
     * The hint is stored before forwarding so initData can reuse it. While visible, the screen is
     * kept on; any exception from touching the window is swallowed so a visibility change never
     * throws.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        userVisible = isVisibleToUser
        super.setUserVisibleHint(isVisibleToUser)
        dpWidget?.fragment?.setUserVisibleHint(isVisibleToUser)
        try {
            if (isVisibleToUser) {
                myActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                myActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } catch (ignored: Throwable) {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Keeps the embedded feed's hidden state in step with this fragment.
        dpWidget?.fragment?.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // Forwarded so the embedded feed fragment also resumes.
        dpWidget?.fragment?.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Forwarded so the embedded feed fragment also pauses.
        dpWidget?.fragment?.onPause()
    }

    /**
     * Presenter errors cause no UI change here.
     */
    override fun showError() {
    }

    /**
     * 展示钱包挂件到占位容器（[R.id.fl_reward_pendant_wallet_container]）。
     */
    private fun showWalletPendant(pendant: IWalletPendantView) {
        (findById(R.id.fl_reward_pendant_wallet_container) as FrameLayout?)?.let { container ->
            container.removeAllViews()
            // Old views are removed first, so a repeated success leaves one wallet view. If the
            // container is not found, the pendant is neither shown nor kept for refresh.
            container.addView(pendant.view)
            refreshablePendants += pendant
        }
    }

    private fun showLevelPendant(pendant: ILevelPendantView) {
        (findById(R.id.fl_reward_pendant_level_container) as FrameLayout?)?.let { container ->
            container.removeAllViews()
            // Same flow as the wallet pendant, using the level container.
            container.addView(pendant.view)
            refreshablePendants += pendant
        }
    }

    override fun showPendants(
        pendantList: List<IPendantView>,
        refreshablePendants: List<IRefreshable>,
    ) {
        // Unlike the wallet and level containers, this one is not cleared, so each call appends
        // more pendants, each with a 15dp top margin.
        this.refreshablePendants += refreshablePendants
        (findById(R.id.noun_reward_pendant_container) as LinearLayout?)?.let { container ->
            pendantList.forEach { pendant ->
                val pendantView = pendant.view
                container.addView(pendantView, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply { setMargins(0, UIUtil.dp2px(15f), 0, 0) })

                if (pendant is ITimerPendantView)
                    timerPendant = pendant
            }
            container.visibility = View.VISIBLE

            // Starts the timer at once if a video is already playing. Otherwise the next play or
            // continue event starts it through setTimerResume.
            timerPendant?.takeIf { playing }?.also {
                it.start()
                timerStarted = true
            }
        }
    }

    /**
     * Completion, pause and over events pause the timer; play and continue events resume it.
     */
    private val drawListener = object : IDPDrawListener() {
        override fun onDPVideoCompletion(data: MutableMap<String, Any>?) {
            super.onDPVideoCompletion(data)
            setTimerPause()
        }

        override fun onDPVideoContinue(data: MutableMap<String, Any>?) {
            super.onDPVideoContinue(data)
            setTimerResume()
        }

        override fun onDPVideoPause(data: MutableMap<String, Any>?) {
            super.onDPVideoPause(data)
            setTimerPause()
        }

        override fun onDPVideoPlay(data: MutableMap<String, Any>?) {
            super.onDPVideoPlay(data)
            setTimerResume()
        }

        override fun onDPVideoOver(data: MutableMap<String, Any>?) {
            super.onDPVideoOver(data)
            setTimerPause()
        }
    }

    private fun setTimerPause() {
        // With no timer pendant yet, only the flag changes, which keeps showPendants from starting
        // a timer that arrives later.
        playing = false
        timerPendant?.pause()
    }

    private fun setTimerResume() {
        playing = true
        // Example: first play with a timer present calls start and sets timerStarted; a pause then
        // calls pause; a continue calls resume. With no timer yet, the safe call skips let, so
        // timerStarted stays false and showPendants starts the timer when it arrives.
        if (!timerStarted) {
            timerPendant?.start()?.let {
                timerStarted = true
            }
        } else {
            timerPendant?.resume()
        }
    }

    /**
     * Supplies the host activity to the view contract.
     */
    override fun getActivity(): Activity {
        return myActivity
    }

}
