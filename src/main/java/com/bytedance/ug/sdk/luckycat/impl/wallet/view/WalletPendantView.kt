/*
 * Shows a wallet pendant with the current reward amount and starts a withdrawal when tapped.
 * setCurrentReward stores the reward, sizes the amount slot and rolls the text from its old value
 * to the new one, with an optional shake. When a custom height is set, it scales the content after
 * the next layout, and drawChild hides the children until that is done. A tap runs handleWithdraw,
 * which opens a page, or ensures login and then calls showRewardDialog. isEnabled is cleared
 * during the native withdraw flow and set back on every exit path.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.view

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantStyle
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.PendantInfo
import com.bytedance.ug.sdk.luckycat.impl.wallet.dialog.WithdrawDialog
import com.bytedance.ug.sdk.luckycat.impl.widget.UnspecFrameLayout
import com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview.RollingTextView
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.cash.WalletWithdrawManager
import com.alralin.nounsdk.proguard.cash.WalletWithdrawModel
import com.alralin.nounsdk.proguard.calendar.ResultCallback2
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.alralin.nounsdk.proguard.strategy.CharStrategies
import com.alralin.nounsdk.proguard.strategy.CharStrategyType
import org.json.JSONObject
import java.text.DecimalFormat

class WalletPendantView : FrameLayout, PendantInfo {
    /**
     * Always prints at least one integer digit and exactly two decimals, so rmb 1234 divided by
     * 100 gives "12.34" and rmb 5 gives "0.05".
     */
    private val decimalFormat = DecimalFormat("#0.00")

    /**
     * Stays null until setCurrentReward runs, and a tap does nothing before then. showRewardDialog
     * also compares it with the cached withdraw model.
     */
    private var currentReward: CurrentRewardData? = null
    val config: WalletPendantConfig
    /**
     * Zero or less means no scaling. A positive value turns on the layout-time scaling in
     * setCurrentReward and the draw gate in drawChild.
     */
    private var customHeight = 0
    override fun getPendantName() = "wallet"

    override fun getPendantLogExtra(): JSONObject {
        return JSONObject().apply {
            put("show_page", config.enterFrom)
        }
    }

    fun getAnchorView(): View? {
        return findViewById<ImageView>(R.id.iv_icon)
    }

    /**
     * A non-native withdraw page opens withdrawUrl when it is present, and otherwise a schema
     * page. The native path needs an activity and a logged-in user before any dialog appears.
     */
    private fun handleWithdraw() {
        val w = currentReward ?: return
        if (!w.withdrawPageInNative()) {
            val url = w.withdrawUrl
            if (!url.isNullOrEmpty()) {
                LuckyCatManager.getInstance().openUrl(context, url)
            } else {
                val builder =
                    SchemaModel.Builder().setPageType(9)
                        .setHideBar(true).setHideStatusBar(true)
                        .setNeedEncode(false).setEnterFrom("wallet_pendant")
                LuckyCatManager.getInstance().openSchemaModel(context, builder.build())
            }
        } else {
            // Disabling the view blocks repeated taps while login or the fetch is pending. Every
            // branch below, including the callbacks, enables it again.
            isEnabled = false
            val activity = ContextUtils.getActivity(context)
            if (activity != null) {
                if (!LuckyCatConfigManager.getInstance().isLoggedIn()) {
                    // On failure the code shows a short toast and re-enables the view. On success
                    // showRewardDialog takes over and re-enables it.
                    LuckyCatConfigManager.getInstance().login(activity, "", "", object : ILoginCallback {
                            override fun loginSuccess() {
                                showRewardDialog()
                            }

                            override fun loginFailed(errCode: Int, errMsg: String?) {
                                Toast.makeText(context, "请先完成登录~", Toast.LENGTH_SHORT).show()
                                isEnabled = true
                            }
                        })
                } else {
                    showRewardDialog()
                }
            } else {
                // Without an activity neither login nor a dialog can be shown, so the view is
                // unlocked at once.
                isEnabled = true
            }
        }
    }

    private fun showRewardDialog() {
        // The cached model is reused only when its reward data equals the one shown now. If the
        // amount has changed since the model was cached, a fresh fetch runs instead.
        val model = WalletWithdrawManager.latestModel?.takeIf { it.currentRewardData == currentReward }
        if (model != null) {
            val dialog = WithdrawDialog(context)
            dialog.bindModel(model)
            dialog.show()
            isEnabled = true
        } else {
            WalletWithdrawManager.fetchWithdrawInfo(object : ResultCallback2<WalletWithdrawModel> {
                    override fun onSuccess(result: WalletWithdrawModel) {
                        val activity = ContextUtils.getActivity(context)
                        // The callback may arrive after the activity has finished, so the dialog
                        // is shown only on a live activity.
                        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                            WithdrawDialog(context).apply {
                                bindModel(result)
                                show()
                            }
                        } else {
                            Logger.d("WalletPendantView", "activity destroyed")
                        }
                        isEnabled = true
                    }

                    override fun onFailed(errCode: Int, errMsg: String?) {
                        Toast.makeText(context, "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT).show()
                        isEnabled = true
                    }
                })
        }
    }

    /**
     * The view is inflated with a null parent, so the layout root's own layout attributes are not
     * applied. addView then gives it default params.
     */
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0,
        config: WalletPendantConfig
    ) : super(context, attrs) {
        this.config = config
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.alralin_luckycat_wallet_pendant, null, false)
        addView(rootView)
        findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).apply { setAnimationDuration(500) }

        // The rolling view is set up before it is first used: it gets a digit order to roll
        // through, the scroll-down strategy, and a baseline of "0.00" set with no animation.
        // formatAmount compares the next amount against that baseline.
        findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).addCharOrder("0123456789")
        findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).setCharStrategy(CharStrategies.create(CharStrategyType.SCROLL_DOWN))
        findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).setText("0.00", false)

        // The withdraw flow starts before the click is reported.
        setOnClickListener {
            handleWithdraw()
            reportClick()
        }
        reportShow(this)
    }

    fun setCustomHeight(heightInPixel: Int) {
        Logger.d("WalletPendantView", "setCustomHeight $heightInPixel")
        customHeight = heightInPixel
    }

    fun setPendantStyle(style: PendantStyle) {
        val colorInt = when (style) {
            // LIGHT is black at alpha 0x80, so it is half transparent, and DARK is opaque black.
            // The cast below requires the background to be a GradientDrawable.
            PendantStyle.LIGHT -> Color.parseColor("#80000000")
            PendantStyle.DARK -> Color.parseColor("#000000")
        }
        findViewById<LinearLayout>(R.id.fl_real_content).apply {
            background.let { it as GradientDrawable }.apply {
                setColor(colorInt)
            }
        }
        invalidate()
    }

    fun setCurrentReward(
        data: CurrentRewardData, animated: Boolean, playShakeAnim: Boolean
    ) {
        Logger.d("WalletPendantView", "setCurrentReward $data $animated $playShakeAnim")
        currentReward = data
        // The wrapper gets the width of the final formatted amount up front, so the slot does not
        // change size while the digits roll.
        val width = measureAmountWidth(data)
        findViewById<FrameLayout>(R.id.fl_wrapper).apply {
            layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
        }
        findViewById<FrameLayout>(R.id.fl_wrapper).requestLayout()

        val (preText, aftText) = formatAmount(data)
        Logger.d("WalletPendantView", "after format ($preText, $aftText)")
        // When the strings match, both the roll and the shake are skipped.
        if (preText == aftText) {
            Logger.d("WalletPendantView", "same text, no anim")
        } else {
            // Setting preText without animation first makes the roll start from preText, even if
            // it differs from what is shown now.
            findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).setText(preText, false)
            findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).setText(aftText, animated)
            if (playShakeAnim) {
                playShakeAnimation(this, 0.9f, 1.1f, 10f, 1000)
            }
        }

        if (customHeight > 0) {
            // Once laid out, scale the content so that it fits the custom height
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // With a content height of 40, a width of 120 and customHeight 60, the
                    // container becomes 180 by 60 and the scale is 1.5. Because the pivot is 0,0,
                    // the content grows from its top-left corner into that box. The listener
                    // removes itself after running once.
                    val realHeight = findViewById<LinearLayout>(R.id.fl_real_content).height.toFloat()
                    val realWidth = findViewById<LinearLayout>(R.id.fl_real_content).width.toFloat()
                    val convertedHeight = customHeight
                    val convertedWidth = customHeight / realHeight * realWidth
                    findViewById<UnspecFrameLayout>(R.id.fl_container).layoutParams =
                        FrameLayout.LayoutParams(convertedWidth.toInt(), convertedHeight)
                    val scale = customHeight * 1.0f / findViewById<LinearLayout>(R.id.fl_real_content).height
                    Logger.d("WalletPendantView", "setCustomHeight customScale = $scale")
                    findViewById<LinearLayout>(R.id.fl_real_content).pivotX = 0f
                    findViewById<LinearLayout>(R.id.fl_real_content).pivotY = 0f
                    findViewById<LinearLayout>(R.id.fl_real_content).scaleX = scale
                    findViewById<LinearLayout>(R.id.fl_real_content).scaleY = scale
                    requestLayout()
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        requestLayout()
    }

    /**
     * Returning false skips drawing every child until the container's height equals customHeight.
     * Until then a positive customHeight blanks the pendant.
     */
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // Skip drawing until the container has taken the custom height
        if (customHeight > 0 && findViewById<UnspecFrameLayout>(R.id.fl_container).height != customHeight) return false
        return super.drawChild(canvas, child, drawingTime)
    }

    /**
     * If the previous text is "0.00" and rmb is 1234, the lengths are 4 and 5, so the roll starts
     * from "00.00" and goes to "12.34". With rmb 150, "1.50" has the same length as the previous
     * text and rolls straight from it.
     */
    private fun formatAmount(data: CurrentRewardData): Pair<String, String> {
        val preText = findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).text.toString()
        val afterText = decimalFormat.format(data.rmb.toFloat() / 100f)
        return if (preText.length == afterText.length) {
            preText to afterText
        } else {
            // Start from zeros shaped like the new amount when the lengths differ
            afterText.toCharArray().map {
                if (it == '.') '.' else '0'
            }.joinToString("") to afterText
        }
    }

    /**
     * A plain Paint with the amount view's text size measures the formatted string, and the result
     * is truncated to whole pixels.
     */
    private fun measureAmountWidth(data: CurrentRewardData): Int {
        val textPaint = Paint().apply { textSize = findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).textSize }
        val text = decimalFormat.format(data.rmb.toFloat() / 100f)
        return textPaint.measureText(text, 0, text.length).toInt()
    }

    /**
     * Scale dips to x1 at a quarter of the run, rises to x2 at half and holds there until three
     * quarters, then returns to 1. Rotation flips between -angle and +angle every tenth of the
     * run. With the call's 10 degrees and 1000 ms, each swing takes 100 ms.
     */
    private fun playShakeAnimation(
        v: View?, x1: Float, x2: Float, angle: Float, duration: Long
    ) {
        if (v == null) {
            return
        }
        val xKeyframes = PropertyValuesHolder.ofKeyframe(
            View.SCALE_X, Keyframe.ofFloat(0.0f, 1f),
            Keyframe.ofFloat(0.25f, x1),
            Keyframe.ofFloat(0.5f, x2),
            Keyframe.ofFloat(0.75f, x2),
            Keyframe.ofFloat(1.0f, 1f)
        )
        val yKeyframes = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y,
            Keyframe.ofFloat(0.0f, 1f),
            Keyframe.ofFloat(0.25f, x1),
            Keyframe.ofFloat(0.5f, x2),
            Keyframe.ofFloat(0.75f, x2),
            Keyframe.ofFloat(1.0f, 1f)
        )

        val rotateKeyframes = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            Keyframe.ofFloat(0.0f, 0.0f),
            Keyframe.ofFloat(0.1f, -angle),
            Keyframe.ofFloat(0.2f, angle),
            Keyframe.ofFloat(0.3f, -angle),
            Keyframe.ofFloat(0.4f, angle),
            Keyframe.ofFloat(0.5f, -angle),
            Keyframe.ofFloat(0.6f, angle),
            Keyframe.ofFloat(0.7f, -angle),
            Keyframe.ofFloat(0.8f, angle),
            Keyframe.ofFloat(0.9f, -angle),
            Keyframe.ofFloat(1.0f, 0.0f)
        )

        ObjectAnimator.ofPropertyValuesHolder(v, xKeyframes, yKeyframes, rotateKeyframes)
            .apply {
                this.duration = duration
            }
            .start()
    }
}
