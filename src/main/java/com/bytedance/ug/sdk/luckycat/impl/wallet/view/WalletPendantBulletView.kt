/*
 * Animates twelve bitmaps flying in a straight line from the centre of one view to the centre of
 * another, drawn on this layout's own canvas. startFlying records both centres in screen
 * coordinates and starts a linear animator, whose updates store the fraction in mProgress and
 * invalidate. onLayout saves this view's screen position, which onDraw subtracts to turn both
 * points into local coordinates. A new flight is refused while one is still running.
 */
package com.bytedance.ug.sdk.luckycat.impl.wallet.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.alralin.nounsdk.noun_lite.R
import kotlin.math.abs

/**
 * 金币气泡飞动效果
 */
class WalletPendantBulletView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context) {

    /**
     * Overall fraction from 0 to 1; once it reaches 1, onDraw draws nothing, so the bitmaps
     * disappear.
     */
    var mProgress = 0f

    var mAnimator: ValueAnimator? = null

    var mBulletBitmap: Bitmap =
        BitmapFactory.decodeResource(context.resources, R.drawable.alralin_luckycat_wallet_pendant_bullet)

    // 金币飞行区域的宽高
    var mWidth = 0
    var mHeight = 0

    // 每个金币飞行时间相差的间隔
    var mEachDelay = 72.72727f

    // 起始View屏幕坐标[X, Y]
    var mStartPointInScreen = intArrayOf(0, 0)

    // 终点View屏幕坐标[endX, endY]
    var mEndPointInScreen = intArrayOf(0, 0)

    // 父View的左上角在屏幕中的位置
    val mParentLocation = intArrayOf(0, 0)

    // 起点在父视图的坐标
    var mStartPointInParent = intArrayOf(0, 0)

    // 终点在父视图的坐标
    var mEndPointInParent = intArrayOf(0, 0)

    val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // A FrameLayout skips onDraw by default; clearing this flag makes onDraw run.
        setWillNotDraw(false)
    }

    /**
     * 开始金币飞行
     * @param fromView 金币飞行的起始View
     * @param endView   金币飞行的结束View
     * @param bulletRes   金币动效的金币资源
     */
    fun startFlying(
        fromView: View,
        endView: View,
        bulletRes: Int?,
        onEndCallback: () -> Unit,
    ): Boolean {
        // A null resource keeps whichever bitmap is already loaded.
        if (bulletRes != null) {
            mBulletBitmap = BitmapFactory.decodeResource(context.resources, bulletRes)
        }

        // While a flight runs, the callback fires immediately and false tells the caller that
        // nothing was animated.
        if (mAnimator?.isRunning == true) {
            onEndCallback.invoke()
            return false
        }
        fromView.getLocationOnScreen(mStartPointInScreen)
        // getLocationOnScreen gives the top-left corner, so adding half the size moves the point
        // to the view's centre.
        mStartPointInScreen[0] += fromView.width / 2
        mStartPointInScreen[1] += fromView.height / 2
        endView.getLocationOnScreen(mEndPointInScreen)
        mEndPointInScreen[0] += endView.width / 2
        mEndPointInScreen[1] += endView.height / 2

        // Example: start centre (100, 200), end centre (400, 50) and a 40×40 bitmap give a width
        // of 340 and a height of 190.
        mWidth = abs(mStartPointInScreen[0] - mEndPointInScreen[0]) + mBulletBitmap.width
        mHeight = abs(mStartPointInScreen[1] - mEndPointInScreen[1]) + mBulletBitmap.height

        runBulletAnimation(onEndCallback)
        return true
    }

    private fun runBulletAnimation(onEndCallback: () -> Unit) {
        mAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            addUpdateListener {
                mProgress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // mProgress is 1 here, so this final redraw clears the bitmaps before the
                    // callback runs.
                    invalidate()
                    onEndCallback.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })

            duration = DURATION
            start()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Refreshed on every layout so the screen-to-local conversion in onDraw matches where this
        // view sits now.
        getLocationOnScreen(mParentLocation)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (mProgress >= 1) return

        mStartPointInParent =
            mStartPointInScreen.mapIndexed { index, value -> value - mParentLocation[index] }
                .toIntArray()
        mEndPointInParent =
            mEndPointInScreen.mapIndexed { index, value -> value - mParentLocation[index] }
                .toIntArray()

        // 分别绘制12个金币
        for (index in 0 until 12) {
            // At mProgress 0.5 (600 ms), bitmap 3 has flown 381.8 ms, giving about 0.95. Bitmap 9
            // has not yet started, because its value is negative, and bitmap 0 has passed 400 ms
            // and already landed, so both are skipped.
            val localProgress =
                ((mProgress * DURATION - index * mEachDelay).takeIf { it > 0 && it < BULLET_DURATION })
                    ?.let { it / BULLET_DURATION.toFloat() } ?: continue

            // Moves linearly from start to end; the draw call subtracts half the bitmap size so
            // the bitmap is centred on that point.
            val x = mStartPointInParent[0] + (mEndPointInParent[0] - mStartPointInParent[0]) * localProgress
            val y = mStartPointInParent[1] + (mEndPointInParent[1] - mStartPointInParent[1]) * localProgress
            canvas?.drawBitmap(
                mBulletBitmap, x - mBulletBitmap.width / 2f, y - mBulletBitmap.height / 2f, mPaint
            )
        }
    }

    companion object {
        // 飞行时长
        private const val DURATION = 1200L

        // 一个金币飞行时长
        private const val BULLET_DURATION = 400L
    }
}
