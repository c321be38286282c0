/*
 * Shows a full-screen, non-cancellable dialog listing up to three rewards, and closes it after
 * about three seconds. onCreate picks the first drama, exp and rmb rewards in that order, binds
 * each to an icon slot and hides unused slots. Binding an rmb reward also starts preparing a
 * sound. When currentRewardData is present, show() hands the exp and rmb icons to IWalletService
 * after 200 ms and plays the sound once it is prepared; it also reports popup_show when a key is
 * given. dismiss() releases the media player too.
 */
package com.bytedance.ug.sdk.luckycat.impl.dialog

import android.app.Activity
import android.app.Dialog
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.redpacket.formatAmount
import com.alralin.nounsdk.proguard.wallet.Action

class RewardResultDialog(
    val activity: Activity,
    private val rewardList: List<Reward>,
    private val showBulletAnim: Boolean,
    val currentRewardData: CurrentRewardData? = null,
    private val showDialogKey: String? = null,
) : Dialog(activity, R.style.alralin_luckycat_dialog2) {

    /**
     * mediaPrepared and pendingPlay work as a handshake: whichever runs second, the prepared
     * callback or the rmb step in show(), starts playback. Both are changed only on the main
     * thread.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var mediaPrepared = false
    private var pendingPlay = false
    /**
     * Set by bindRewardView and read by show() to choose which wallet notifications to send; the
     * icon view is passed on to IWalletService.
     */
    private var hasRmbReward = false
    private var rmbIcon: ImageView? = null
    private var hasExpReward = false
    private var expIcon: ImageView? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Configures the window before onCreate as a full-screen panel matching its parent. Neither
     * back nor outside taps close it, so it ends only through dismiss().
     */
    init {
        ownerActivity = activity
        window?.run {
            setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_luckycat_common_reward_result_dialog)

        // Slots are filled in the fixed order drama, exp, rmb, using only the first reward of each
        // type. For example, rewards [rmb, gold, drama] give icons [drama, rmb], so slot 3 is
        // hidden.
        val icons = mutableListOf<Reward>()
        val dramaReward = rewardList.firstOrNull { it.rewardType == "drama" }
        if (dramaReward != null) {
            icons.add(dramaReward)
        }
        val expReward = rewardList.firstOrNull { it.rewardType == "exp" }
        if (expReward != null) {
            icons.add(expReward)
        }
        val rmbReward = rewardList.firstOrNull { it.rewardType == "rmb" }
        if (rmbReward != null) {
            icons.add(rmbReward)
        }

        val icon1 = findViewById<ImageView>(R.id.iv_reward_icon_1)
        val amount1 = findViewById<TextView>(R.id.tv_reward_amount_1)
        val reward1 = icons.getOrNull(0)
        bindRewardView(reward1, icon1, amount1)

        val icon2 = findViewById<ImageView>(R.id.iv_reward_icon_2)
        val amount2 = findViewById<TextView>(R.id.tv_reward_amount_2)
        val reward2 = icons.getOrNull(1)
        bindRewardView(reward2, icon2, amount2)

        val icon3 = findViewById<ImageView>(R.id.iv_reward_icon_3)
        val amount3 = findViewById<TextView>(R.id.tv_reward_amount_3)
        val reward3 = icons.getOrNull(2)
        bindRewardView(reward3, icon3, amount3)

        val rootView = findViewById<FrameLayout>(R.id.root)
        val rootLayout = rootView.layoutParams
        // The root is resized to the screen dimensions from UIUtils; if it has no layout params,
        // it keeps its layout size.
        if (rootLayout != null) {
            rootLayout.width = UIUtils.getScreenWidth()
            rootLayout.height = UIUtils.getScreenHeight()
            findViewById<FrameLayout>(R.id.root).layoutParams = rootLayout
        }
        adjustIconMargins(icons.size)
    }

    /**
     * Only a three-icon row gets explicit horizontal margins: 19 dp on the outer edges and 18 dp
     * next to each gap. With one or two icons the layout's own margins stay.
     */
    private fun adjustIconMargins(count: Int) {
        if (count >= 3) {
            UIUtils.updateLayoutMargin(
                findViewById<ImageView>(R.id.iv_reward_icon_1),
                UIUtils.dip2Px(context, 19f).toInt(),
                0,
                UIUtils.dip2Px(context, 18f).toInt(),
                0
            )
            UIUtils.updateLayoutMargin(
                findViewById<ImageView>(R.id.iv_reward_icon_2),
                UIUtils.dip2Px(context, 18f).toInt(),
                0,
                UIUtils.dip2Px(context, 18f).toInt(),
                0
            )
            UIUtils.updateLayoutMargin(
                findViewById<ImageView>(R.id.iv_reward_icon_3),
                UIUtils.dip2Px(context, 18f).toInt(),
                0,
                UIUtils.dip2Px(context, 19f).toInt(),
                0
            )
        }
    }

    private fun bindRewardView(
        reward: Reward?,
        ivRewardIcon: ImageView,
        textView: TextView,
    ) {
        // A null reward means the slot is unused, so both views are set to GONE and take no space.
        if (reward == null) {
            ivRewardIcon.visibility = View.GONE
            textView.visibility = View.GONE
            return
        }
        when (reward.rewardType) {
            "drama" -> {
                ivRewardIcon.background = context.getDrawable(R.drawable.luckycat_icon_unlock)
                textView.text = "+${reward.rewardAmount}集"
            }
            "gold" -> {}
            "rmb" -> {
                ivRewardIcon.background =
                    context.getDrawable(R.drawable.alralin_timer_red_packet_bullet)
                textView.text = "+${reward.rewardAmount.formatAmount()}元"
                // show() later checks these flags and the icon reference. Loading of the sound
                // starts here during onCreate, so it may already be ready when show() asks for it.
                hasRmbReward = true
                rmbIcon = ivRewardIcon
                playRedPacketSound()
            }
            "exp" -> {
                ivRewardIcon.background = context.getDrawable(R.drawable.alralin_timer_red_packet_exp)
                textView.text = "+${reward.rewardAmount}经验"
                hasExpReward = true;
                expIcon = ivRewardIcon;
            }
        }
    }

    private fun playRedPacketSound() {
        // A new player is created on every call. A failed asset open is only logged, and
        // prepareAsync still runs inside runCatching, so no exception leaves this method.
        mediaPlayer = MediaPlayer()
        try {
            val fd = activity.assets.openFd("alralin_luckycat_redpacket_show.mp3")
            mediaPlayer!!.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
        } catch (e: Exception) {
            Logger.d(RedManager.TAG, "play red packet mp3 fail: " + e.message)
            e.printStackTrace()
        }
        // The prepared callback is reposted to the main looper, so mediaPrepared and pendingPlay
        // change on the same thread as show().
        mediaPlayer!!.setOnPreparedListener { mp: MediaPlayer? ->
            Handler(
                Looper.getMainLooper()
            ).post(Runnable {
                Logger.d(RedManager.TAG, "music prepared")
                mediaPrepared = true
                // show() asked for playback before the player was ready
                if (pendingPlay) {
                    pendingPlay = false
                    Logger.d(RedManager.TAG, "play when prepared, start")
                    runCatching { mp?.start() }
                }
            })
        }
        runCatching { mediaPlayer!!.prepareAsync() }
    }

    override fun show() {
        super.show()

        val delay = 200L;
        // start is taken once, so the later dismiss delays are counted from when the dialog
        // appeared.
        val start = System.currentTimeMillis()
        var autoDismiss = true;

        // Without currentRewardData, the no-argument notifyUpdateLevel is called at once, with no
        // icon, root view or completion Action.
        if (hasExpReward && expIcon != null) {
            if (currentRewardData != null) {
                ThreadPlus.runInUIThreadDelayed(delay, Runnable {
                    autoDismiss = false
                    ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateLevel(currentRewardData, expIcon!!, findViewById(R.id.root), object : Action {
                        override fun execute() {
                            // The dismiss lands no earlier than 3000 ms after start. If the Action
                            // runs 1200 ms in, the delay is 1800 ms; if it runs 3500 ms in, the
                            // delay is clamped to 0 and dismiss runs at once.
                            ThreadPlus.runInUIThreadDelayed(
                                (3000 - (System.currentTimeMillis() - start)).coerceAtLeast(0),
                                Runnable { dismiss() }
                            )
                        }
                    })
                })
            } else {
                ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateLevel()
            }
        }

        if (hasRmbReward && rmbIcon != null) {
            if (currentRewardData != null) {
                ThreadPlus.runInUIThreadDelayed(delay, Runnable {
                    autoDismiss = false
                    ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet(currentRewardData, rmbIcon!!, findViewById(R.id.root), object : Action {
                        override fun execute() {
                            ThreadPlus.runInUIThreadDelayed(
                                (3000 - (System.currentTimeMillis() - start)).coerceAtLeast(0),
                                Runnable { dismiss() }
                            )
                        }
                    })
                    // Playback starts only in this rmb step. If the player is already prepared it
                    // starts now; otherwise pendingPlay asks the prepared callback to start it.
                    if (mediaPrepared) {
                        runCatching { mediaPlayer?.start() }
                    } else {
                        pendingPlay = true
                    }
                })
            } else {
                ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
            }
        }
        if (autoDismiss) {
            // Fallback dismiss on mainHandler, 3000 ms after show().
            mainHandler.postDelayed({ dismiss() }, 3000)

        }

        // popup_show is reported only when a showDialogKey was passed.
        showDialogKey?.let {
            PopupReporter.reportPopupShow(showDialogKey)
        }
    }

    override fun dismiss() {
        // Exceptions from dismissing or releasing are swallowed. The player is released only if
        // the dialog's own dismiss returns normally.
        runCatching {
            super.dismiss()
            mediaPlayer?.release()
        }
    }
}
