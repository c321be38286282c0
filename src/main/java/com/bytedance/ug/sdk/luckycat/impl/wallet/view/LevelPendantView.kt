/*
 * Shows the user's level as a rolling number in a tappable floating widget, and opens a withdrawal
 * flow when tapped. setCurrentReward stores the latest reward data, sizes the number's wrapper to
 * the measured text width and rolls the digits from the old value to the new one. It can add a
 * pulse-and-shake animation, and if setCustomHeight was called earlier it rescales the content
 * once after the next layout pass. drawChild draws nothing until that height is in effect. A tap
 * reads the stored reward data and shows either a native withdraw dialog or a URL or default
 * schema page.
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
import android.widget.LinearLayout
import android.widget.Toast

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantStyle
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.PendantInfo
import com.bytedance.ug.sdk.luckycat.impl.wallet.dialog.WithdrawDialog
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.calendar.ResultCallback2
import com.alralin.nounsdk.proguard.cash.WalletWithdrawManager
import com.alralin.nounsdk.proguard.cash.WalletWithdrawModel
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.alralin.nounsdk.proguard.strategy.CharStrategies
import com.alralin.nounsdk.proguard.strategy.CharStrategyType

import com.bytedance.ug.sdk.luckycat.impl.widget.UnspecFrameLayout
import com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview.RollingTextView
import android.widget.ImageView

import org.json.JSONObject

/**
 * 等级挂件，点击进入提现
 */
@Suppress("MemberVisibilityCanBePrivate", "LocalVariableName")
class LevelPendantView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    val config: LevelPendantConfig
) : FrameLayout(context, attrs), PendantInfo {

    /**
     * Each of these getters calls findViewById on every access rather than caching, so they only
     * work after the inflated layout has been added in init.
     */
    private val alralin_wallet_tv_amount: RollingTextView
        get() = findViewById(R.id.alralin_wallet_tv_amount)
    private val iv_icon: ImageView
        get() = findViewById(R.id.iv_icon)
    private val fl_wrapper: FrameLayout
        get() = findViewById(R.id.fl_wrapper)
    private val fl_real_content: FrameLayout
        get() = findViewById(R.id.fl_real_content)
    private val fl_container: UnspecFrameLayout
        get() = findViewById(R.id.fl_container)

    // view 高度
    private var customHeight = 0

    // 最新的提现弹框数据
    private var rewardData: CurrentRewardData? = null

    init {
        val root = LayoutInflater.from(context).inflate(
            R.layout.alralin_luckycat_level_pendant,
            null,
            false
        )
        // The layout is inflated with no parent and then added, so its root's own layout params
        // are not applied from the XML parent.
        addView(root)
        alralin_wallet_tv_amount.animationDuration = 500
        // The digit order tells the rolling view which characters to pass through, so a change
        // from 3 to 7 scrolls through 4, 5 and 6.
        alralin_wallet_tv_amount.addCharOrder("0123456789")
        alralin_wallet_tv_amount.charStrategy = CharStrategies.of(CharStrategyType.SCROLL_DOWN)
        // Starting at "0" with no animation gives formatAmountPair a known previous text before
        // the first setCurrentReward.
        alralin_wallet_tv_amount.setText("0", false)
        // Click handling runs first, then reporting. Both run even when handleClick returns early
        // because no reward data has been set yet.
        setOnClickListener {
            handleClick()
            reportClick()
        }
        reportShow(this)
    }

    fun getAnchorView(): View = iv_icon

    override fun getPendantName() = "level"

    /**
     * Returns a new object on each call, holding only the config's entry source under "show_page".
     */
    override fun getPendantLogExtra(): JSONObject? {
        val ext = JSONObject()
        ext.put(
            "show_page",
            config.enterFrom
        )
        return ext
    }

    // 处理点击事件（提现）
    private fun handleClick() {
        // A tap before any setCurrentReward does nothing.
        val rewardData = rewardData ?: return
        if (rewardData.withdrawPageInNative()) {
            // 拉取提现信息
            isEnabled = false
            val latest = WalletWithdrawManager.latestModel
            // Reuses the manager's cached model when it was built for this same reward data, which
            // saves a network request. This relies on CurrentRewardData equality.
            if (latest != null && latest.currentRewardData == rewardData) {
                WithdrawDialog(context).apply { bindModel(latest) }.show()
                isEnabled = true
                return
            }
            WalletWithdrawManager.fetchWithdrawInfo(object :
                ResultCallback2<WalletWithdrawModel> {
                override fun onSuccess(result: WalletWithdrawModel) {
                    val activity = ContextUtils.getActivity(context)
                    // The callback may arrive after the host screen has closed, and showing a
                    // dialog on a finishing or destroyed activity would fail, so it only logs.
                    if (activity == null || activity.isFinishing || activity.isDestroyed) {
                        Logger.d("LevelPendantView", "activity destroyed")
                    } else {
                        WithdrawDialog(context).apply { bindModel(result) }.show()
                    }
                    isEnabled = true
                }

                override fun onFailed(code: Int, message: String?) {
                    Toast.makeText(context, "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT).show()
                    isEnabled = true
                }
            })
        } else {
            // An empty URL is treated the same as a missing one, so the default withdraw page
            // opens instead.
            val url = rewardData.withdrawUrl?.takeIf {
                it.isNotEmpty()
            } ?: null
            url?.let {
                LuckyCatManager.getInstance().openUrl(context, it)
            } ?: run {
                // 没有提现链接时打开默认提现页
                val scheme = SchemaModel.Builder()
                    .setPageType(9)
                    .setHideBar(true)
                    .setHideStatusBar(true)
                    .setNeedEncode(false)
                    .setEnterFrom("wallet_pendant")
                    .build()
                LuckyCatManager.getInstance().openSchemaModel(context, scheme)
            }
        }
    }

    // 设置自定义高度
    fun setCustomHeight(heightInPixel: Int) {
        Logger.d("LevelPendantView", "setCustomHeight $heightInPixel")
        // Only stored here. It takes effect on the next setCurrentReward call, which adds the
        // layout listener, so it must be called before that.
        customHeight = heightInPixel
    }

    // 设置当前等级（可带动画）
    fun setCurrentReward(currentRewardData: CurrentRewardData, hasAnim: Boolean, slightly: Boolean) {
        Logger.d("LevelPendantView", "setCurrentReward $currentRewardData $hasAnim $slightly")
        this.rewardData = currentRewardData
        // The wrapper width matches the final text measured at the amount view's text size. A
        // level of 0 or a null level measures the string "0".
        val width = measureLevelWidth(currentRewardData)
        fl_wrapper.layoutParams =
            LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
        fl_wrapper.requestLayout()

        // 计算滚动的起止文字
        val pair = formatAmountPair(currentRewardData)
        val (from, to) = pair
        Logger.d("LevelPendantView", "after format $pair")
        // When the texts are equal, no text is set and no pulse plays, so repeated calls with the
        // same level do not animate.
        if (from == to) {
            Logger.d("LevelPendantView", "same text, no anim")
            // 直接复用
        } else {
            // Setting the start text without animation first makes the roll start from
            // formatAmountPair's value, not from whatever is on screen.
            alralin_wallet_tv_amount.setText(from, false)
            alralin_wallet_tv_amount.setText(to, hasAnim)
            if (slightly) {
                // 再执行轻动画
                animatePulse(this, 0.9f, 1.1f, 10f, 1000)
            }
        }

        // A new one-shot listener is registered on every call while a custom height is set, and
        // each one removes itself after the first layout.
        if (customHeight > 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 先改透明容器继续缩放后的高度和宽度
                    val realHeight = fl_real_content.height
                    val realWidth = fl_real_content.width
                    val finalHeight = customHeight
                    // The width keeps the content's aspect ratio. For example, a custom height of
                    // 60 with content 40 high and 100 wide gives a width of 60 / 40 × 100 = 150.
                    val finalWidth = (customHeight + 0f) / realHeight * realWidth
                    fl_container.layoutParams =
                        LayoutParams(finalWidth.toInt(), finalHeight)
                    // 再修复缩放
                    val customScale = customHeight * 1f / fl_real_content.getHeight()
                    Logger.d("LevelPendantView", "setCustomHeight customScale = $customScale")
                    // Pivoting at the top-left corner makes the scaled content grow right and
                    // down, so it fills the resized container from its origin. In the example
                    // above the scale is 1.5.
                    fl_real_content.pivotX = 0f
                    fl_real_content.pivotY = 0f
                    fl_real_content.scaleX = customScale
                    fl_real_content.scaleY = customScale
                    requestLayout()
                    // The listener removes itself so the scaling is applied only once per
                    // registration, with the content size taken before the scale.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        requestLayout()
    }

    // 处理白天黑夜模式的颜色
    fun setStyle(style: PendantStyle) {
        // Only the background color changes. It is parsed from a fixed string on each call.
        val bgColor: Int = when (style) {
            PendantStyle.DARK -> {
                Color.parseColor("#000000")
            }
            PendantStyle.LIGHT -> {
                Color.parseColor("#80000000")
            }
        }
        // Assumes the content's background is a GradientDrawable. Any other drawable type makes
        // this cast throw.
        val bg: GradientDrawable = fl_real_content.background as GradientDrawable
        bg.setColor(bgColor)
        this.invalidate()
    }

    // 生成滚动的起止文字，位数变化时起始文字换成同长度的 0
    private fun formatAmountPair(data: CurrentRewardData): Pair<String, String> {
        // The previous text is read from the view itself, so it reflects the last value that was
        // set.
        val from = alralin_wallet_tv_amount.text.toString()
        val to = (data.userLevel?.level ?: 0).toString()
        // When the digit count changes, the start becomes zeros of the new length and any '.' is
        // kept. For example, going from "9" to "10" rolls from "00" to "10", while "5" to "7"
        // rolls directly.
        val hit = if (from.length != to.length) {
            to.toCharArray().map {
                if (it == '.') {
                    '.'
                } else {
                    '0'
                }
            }.joinToString("")
        } else {
            from
        }
        return hit to to
    }

    /**
     * Creates a new Paint on each call. A level of 12 measures the width of "12" at the current
     * text size, and the result is truncated to whole pixels.
     */
    private fun measureLevelWidth(data: CurrentRewardData): Int {
        val paint = Paint()
        paint.textSize = alralin_wallet_tv_amount.textSize
        val str = (data.userLevel?.level ?: 0).toString()
        return paint.measureText(str, 0, str.length).toInt()
    }

    override fun drawChild(canvas: Canvas?, child: View?, drawingTime: Long): Boolean {
        // 自定义高度尚未生效前不绘制
        if (customHeight > 0) {
            // While a custom height is pending, children are skipped until the container reaches
            // exactly that height. This avoids a frame drawn at the unscaled size.
            if (fl_container.height != customHeight) {
                return false
            }
        }
        return super.drawChild(canvas, child, drawingTime)
    }

    /**
     * Runs the scale and rotation together on one animator over the given duration.
     * setCurrentReward passes the whole widget, a 0.9 to 1.1 scale, 10 degrees and 1000 ms.
     */
    private fun animatePulse(
        view: View?, startScale: Float, endScale: Float,
        rotationAngle: Float, duration: Long
    ) {
        if (view == null) {
            return
        }

        // 创建放大缩小的动画
        val scaleX = PropertyValuesHolder.ofKeyframe(
            View.SCALE_X,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(0.25f, startScale),
            Keyframe.ofFloat(0.5f, endScale),
            Keyframe.ofFloat(0.75f, endScale),
            Keyframe.ofFloat(1f, 1f)
        )

        // The scale shrinks to startScale at a quarter of the time, grows to endScale by half and
        // holds it, then returns to 1 at the end.
        val scaleY = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(0.25f, startScale),
            Keyframe.ofFloat(0.5f, endScale),
            Keyframe.ofFloat(0.75f, endScale),
            Keyframe.ofFloat(1f, 1f)
        )

        // 创建摇一摇的动画
        val rotate = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.1f, -rotationAngle),
            Keyframe.ofFloat(0.2f, rotationAngle),
            Keyframe.ofFloat(0.3f, -rotationAngle),
            Keyframe.ofFloat(0.4f, rotationAngle),
            Keyframe.ofFloat(0.5f, -rotationAngle),
            Keyframe.ofFloat(0.6f, rotationAngle),
            Keyframe.ofFloat(0.7f, -rotationAngle),
            Keyframe.ofFloat(0.8f, rotationAngle),
            Keyframe.ofFloat(0.9f, -rotationAngle),
            Keyframe.ofFloat(1f, 0f)
        )

        // The rotation swings between −angle and +angle every tenth of the duration and returns to
        // 0 at the end. Nothing cancels an earlier animator, so two calls close together overlap
        // on the same properties.
        val animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate)
        animator.duration = duration
        animator.start()
    }

    companion object
}
