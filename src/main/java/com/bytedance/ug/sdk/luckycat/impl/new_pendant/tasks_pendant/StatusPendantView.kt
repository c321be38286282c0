/*
 * Base view for a status pendant that inflates a fixed layout, fills its title and icon from
 * subclass values in update, and plays a sweep on the reflect view each time tick is called.
 * Clicks run the subclass handler and then log a click, and a show event is bound once at
 * construction. Subclasses supply the title text, colour, background, icon and icon margin.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.LogHelper
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.PendantInfo
import com.bytedance.ug.sdk.luckycat.impl.widget.RedReflectView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ticker.Tickable
import org.json.JSONObject

abstract class StatusPendantView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    FrameLayout(context, attrs), PendantInfo, Tickable {

    private var animator: ValueAnimator? = null

    init {
        // Inflated without a parent, so the layout root's own params are dropped and the child
        // takes FrameLayout's default params.
        addView(LayoutInflater.from(context).inflate(R.layout.alralin_pendant_ad_process, null, false))

        setOnClickListener {
            onPendantClick()
            // The subclass handler runs first, so the logged status is read after any change it
            // makes.
            reportClick()
        }
        findViewById<RedReflectView>(R.id.reflect).roundRadius = UIUtils.dip2Px(context, 6f)

        // Each run moves progres from 0 to 1 over 1200 ms and redraws the reflect view on every
        // frame.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1200).apply {
            addUpdateListener {
                findViewById<RedReflectView>(R.id.reflect)?.let { reflect ->
                    reflect.progres = it.animatedValue as Float
                }
                findViewById<RedReflectView>(R.id.reflect)?.invalidate()
            }
        }
        // Called from the constructor, so an override of trackShow runs before the subclass's own
        // properties are initialised.
        trackShow(this)
    }

    override fun getPendantStatus(): LogHelper.WidgetStatus = PendantInfo.PendantDefaults.getDefaultStatus(this)

    override fun getPendantLogExtra(): JSONObject? = PendantInfo.PendantDefaults.getDefaultLogExtra(this)

    open fun trackShow(view: View) {
        PendantInfo.PendantDefaults.bindShowTracking(this, view)
    }

    override fun reportClick() {
        PendantInfo.PendantDefaults.reportClick(this)
    }

    /**
     * Nothing in this class calls update, so the title and icon stay as inflated until a caller
     * does.
     */
    open fun update() {
        findViewById<TextView>(R.id.tv_title)?.text = getTitle()
        findViewById<TextView>(R.id.tv_title)?.background = getTitleBackground()
        findViewById<TextView>(R.id.tv_title)?.setTextSize(11f)
        findViewById<TextView>(R.id.tv_title)?.setTypeface(Typeface.DEFAULT_BOLD)
        findViewById<TextView>(R.id.tv_title)?.setTextColor(getTitleColor())
        bindIcon(findViewById<ImageView>(R.id.iv_icon))
        // New params on each call replace any set in the layout: top aligned, horizontally
        // centred, with getIconMarginInPix as the bottom margin.
        findViewById<ImageView>(R.id.iv_icon).layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            setMargins(0, 0, 0, getIconMarginInPix())
        }
        requestLayout()
    }

    abstract fun getTitle(): String
    abstract fun bindIcon(imageView: ImageView)


    abstract fun getTitleColor(): Int
    abstract fun getTitleBackground(): Drawable
    abstract fun getIconMarginInPix(): Int

    open fun playAnimation() {
        animator?.start()
    }

    open fun findCachedView(id: Int): View? = findViewById(id)

    override fun tick() {
        playAnimation()
    }
    abstract fun onPendantClick()
}
