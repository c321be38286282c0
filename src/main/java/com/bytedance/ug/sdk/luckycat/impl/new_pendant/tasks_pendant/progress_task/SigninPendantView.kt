/*
 * Daily sign-in pendant that extends StatusPendantView directly rather than the progress base. Its
 * title, color and background are fixed, and playAnimation does nothing. Construction passes
 * model.pendantJumpUrl to PreRenderManager.prerender, and a click opens that same URL through
 * LuckyCatManager. The icon comes from model.pendantIconUrl when one is set, with a bundled
 * drawable passed as the default.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bytedance.ug.sdk.luckycat.impl.browser.PreRenderManager
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.StatusPendantView
import com.bytedance.ug.sdk.luckycat.impl.view.DismissCallback
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.alralin.nounsdk.proguard.signindata.SigninDetailModel

class SigninPendantView(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    val model: SigninDetailModel
) : StatusPendantView(
    context,
    set,
    defStyleAttr,
    defStyleRes
) {
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Runs once per instance, as soon as the view is constructed with its model.
     */
    init {
        PreRenderManager.prerender(model.pendantJumpUrl)
    }

    var signinPendantEventCallback: DismissCallback? = null

    override fun getTitle(): String {
        return "每日签到"
    }

    /**
     * Deliberately empty; this pendant has no status-driven animation.
     */
    override fun playAnimation() {
    }

    override fun getTitleColor(): Int {
        return Color.parseColor("#EE342A")
    }

    /**
     * Always the same background used by the progress pendants for their Available state.
     */
    override fun getTitleBackground(): Drawable {
        return context.resources.getDrawable(R.drawable.alralin_pendant_bg_available)
    }

    /**
     * Negative margin of 5dp in pixels, smaller than the rocket pendant's 20dp.
     */
    override fun getIconMarginInPix(): Int {
        return UIUtils.dip2Px(context, -5f).toInt()
    }

    /**
     * A null or empty URL uses the bundled drawable directly; otherwise the default is handed to
     * loadImage along with the URL.
     */
    override fun bindIcon(iv: ImageView) {
        val defaultIcon = context.getDrawable(R.drawable.luckycat_signin_v3)
        if (model.pendantIconUrl.isNullOrEmpty()) {
            iv.setImageDrawable(defaultIcon)
        } else {
            LuckyCatConfigManager.getInstance()
                .loadImage(model.pendantIconUrl, iv, defaultIcon)
        }
    }

    override fun onPendantClick() {
        LuckyCatManager.getInstance().openUrl(context, model.pendantJumpUrl)
    }

    override fun getPendantName(): String {
        return "sign_in"
    }

    /**
     * Same lazy id-to-view cache as the base class, backed by this class's own map.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
