/*
 * Builds a fixed-size square spin wheel around a RotateTableView, with a pulsing go button, a
 * looping Lottie shine and two sound effects. The host drives it: setData fills the wheel,
 * setCanLottery changes the go button's look through a posted refresh, and onRotateStopped spins
 * the wheel to a chosen index while playing the rotate sound and fading out the shine. Wheel
 * events and go-button taps are forwarded to rotateListener. When the wheel reports a stop, the
 * end sound plays if its player has finished preparing. Both MediaPlayers are prepared
 * asynchronously at construction, and they are released, with the animations stopped, when the
 * view leaves the window.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R

/**
 * Only context and attrs reach FrameLayout; defStyleAttr and defStyleRes are unused.
 */
class RotateTableLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs) {

    /**
     * The lazy lookups run findViewById on first access, which happens after addView in init.
     * tableView is nullable, so its calls are skipped if the id is missing.
     */
    private val tableView by lazy { findViewById<RotateTableView?>(R.id.alralin_luckycat_rtl_table) }
    private val goView by lazy { findViewById<ImageView>(R.id.alralin_luckycat_iv_go) }
    private val doingView by lazy { findViewById<ImageView>(R.id.alralin_luckycat_iv_doing) }
    private val lottieView by lazy { findViewById<LottieAnimationView>(R.id.shinning_lottie_view) }
    /**
     * Written by setCanLottery and read by the go-button tap handler and by updateGoState.
     */
    private var canLottery: Boolean = false
    private val refreshRunnable = Runnable { updateGoState() }

    private var rotaeMediaPlayer: MediaPlayer? = null
    private var endMediaPlayer: MediaPlayer? = null
    /**
     * Set to true by the prepare callbacks; start() is called only once they are true, so a spin
     * before preparation finishes plays no sound.
     */
    private var rotatePlayerPrepared = false
    private var endPlayerPrepared = false

    var rotateListener: RotateTableView.RotateListener? = null

    private var pulseAnimator: AnimatorSet? = null

    init {
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.alralin_luckycat_rotate_table_layout, null, false)
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        addView(view, params)
        // canLottery is still false here, so this only sets the go button fully opaque.
        updateGoState()
        goView.setOnClickListener {
            // Go taps reuse the listener's attach/detach callbacks as signals: onViewDetached when
            // a draw is allowed, onViewAttached otherwise.
            if (canLottery) {
                rotateListener?.onViewDetached(it)
            } else {
                rotateListener?.onViewAttached(it)
            }
        }
        tableView?.setListener(object : RotateTableView.RotateListener {
            override fun onRotateStop(position: Int) {
                rotateListener?.onRotateStop(position)
                if (endPlayerPrepared) {
                    runCatching {
                        endMediaPlayer?.start()
                    }
                }
            }

            override fun onViewAttached(view: View?) {
                rotateListener?.onViewAttached(view)
            }

            override fun onViewDetached(view: View?) {
                rotateListener?.onViewDetached(view)
            }

        })
        //缩放晃动规则
        val animX = ObjectAnimator.ofFloat(goView, View.SCALE_X, 1.1f, 1f).setDuration(400)
        // In reverse mode the scale goes from 1.1 to 1 and back, so one full pulse takes 800 ms
        // and it repeats until pulseAnimator is cancelled.
        animX.repeatCount = ValueAnimator.INFINITE
        animX.repeatMode = ValueAnimator.REVERSE
        val animY = ObjectAnimator.ofFloat(goView, View.SCALE_Y, 1.1f, 1f).setDuration(400)
        animY.repeatCount = ValueAnimator.INFINITE
        animY.repeatMode = ValueAnimator.REVERSE
        // Kept in a field so that updateGoState and onDetachedFromWindow can cancel both axes
        // together.
        pulseAnimator = AnimatorSet()
        pulseAnimator?.playTogether(animX, animY)
        pulseAnimator?.start()

        prepareRotateSound()
        prepareEndSound()
        lottieView.loop(true)
        lottieView.playAnimation()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The parent's measure specs are ignored; both dimensions are forced to the pixel value
        // UIUtils.dip2Px returns for 375.
        val size = UIUtils.dip2Px(context, 375f).toInt()
        setMeasuredDimension(size, size)
    }

    override fun onDetachedFromWindow() {
        // Drops any refresh still queued by setCanLottery, so updateGoState does not touch the
        // views after detach.
        removeCallbacks(refreshRunnable)
        super.onDetachedFromWindow()
        // One runCatching covers all three calls, so an exception in an earlier call skips the
        // later ones.
        runCatching {
            pulseAnimator?.cancel()
            endMediaPlayer?.release()
            rotaeMediaPlayer?.release()
        }
        lottieView.pauseAnimation()
    }

    private fun updateGoState() {
        if (canLottery) {
            // Allowing a draw stops the pulse, fades the go button out over 160 ms and shows
            // doingView. The false branch only restores opacity; it neither restarts the pulse nor
            // hides doingView.
            pulseAnimator?.cancel()
            goView.animate().alpha(0f).setDuration(160).start()
            doingView.visibility = View.VISIBLE
        } else {
            goView.alpha = 1f
        }
    }

    fun setData(list: List<RotateTableView.RotateItem>) {
        tableView?.setData(list)
    }

    fun setCanLottery(canLottery: Boolean) {
        this.canLottery = canLottery
        // Posted rather than called directly, so the refresh runs later on the view's queue and
        // can be removed in onDetachedFromWindow.
        post(refreshRunnable)
    }

    fun onRotateStopped(targetIndex: Int) {
        // The spin starts here, but the end sound is played from the table's onRotateStop
        // callback.
        tableView?.spinToIndex(targetIndex)
        if (rotatePlayerPrepared) {
            runCatching {
                rotaeMediaPlayer?.start()
            }
        }
        lottieView.pauseAnimation()
        lottieView.animate().alpha(0f).setDuration(100).start()
    }

    private fun prepareRotateSound() {
        val mMediaPlayer = MediaPlayer()
        try {
            val act = ContextUtils.getActivity(context)
            // If no Activity is found, afd is null, so the player is released without being stored
            // and rotaeMediaPlayer stays null.
            val afd = act?.assets?.openFd("alralin_luckycat_rotate.mp3")
            if (afd == null) {
                mMediaPlayer.release()
                return
            }
            mMediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        } catch (e: Exception) {
            Logger.d(RedManager.TAG, "play alralin_luckycat_rotate mp3 fail: ${e.message}")
            e.printStackTrace()
        }
        mMediaPlayer.setOnPreparedListener {
            // Posting to the main looper keeps the flag write on the main thread, where
            // onRotateStopped reads it.
            Handler(Looper.getMainLooper()).post {
                rotatePlayerPrepared = true
            }
        }
        runCatching {
            mMediaPlayer.prepareAsync()
        }
        rotaeMediaPlayer = mMediaPlayer
    }

    /**
     * Same steps as prepareRotateSound, but for the end sound; endPlayerPrepared gates the start
     * in the table's onRotateStop handler.
     */
    private fun prepareEndSound() {
        val mMediaPlayer = MediaPlayer()
        try {
            val act = ContextUtils.getActivity(context)
            val afd = act?.assets?.openFd("alralin_luckycat_rotate_end.mp3")
            if (afd == null) {
                mMediaPlayer.release()
                return
            }
            mMediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        } catch (e: Exception) {
            Logger.d(RedManager.TAG, "play alralin_luckycat_rotate_end fail: ${e.message}")
            e.printStackTrace()
        }
        mMediaPlayer.setOnPreparedListener {
            Handler(Looper.getMainLooper()).post {
                endPlayerPrepared = true
            }
        }
        runCatching {
            mMediaPlayer.prepareAsync()
        }
        endMediaPlayer = mMediaPlayer
    }
}
