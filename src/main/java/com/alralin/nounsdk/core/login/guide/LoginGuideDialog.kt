/*
 * A cancellable dialog that pushes the user toward logging in, with texts chosen by GuideStyle, a
 * pulsing main button and a consent line linking two policy pages. Construction runs setup, then
 * bindViews, which fills the texts, wires the listeners and starts the pulse animation. The main
 * button reaches the callback's onAgree only while the consent box is checked, and the close icon
 * reaches onClose. Show, close, main-button and policy-link clicks each send a tracking event. The
 * dismiss override is the one place the animation is stopped.
 */
package com.alralin.nounsdk.core.login.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.settings2.NounSettingsManager
import com.alralin.nounsdk.proguard.monitor.EventReporter
import com.alralin.nounsdk.proguard.bridge3.BrowserCloseMethod
import com.alralin.nounsdk.proguard.bridge3.CommonParamsMethod
import com.alralin.nounsdk.proguard.bridge4.IsLoginMethod
import com.alralin.nounsdk.proguard.bridge4.LogoutMethod

import org.json.JSONObject

class LoginGuideDialog(context: Activity, val style: GuideStyle, val callback: LoginGuideCallback) : Dialog(context, R.style.alralin_luckycat_dialog) {

    private var animator: Animator? = null

    /**
     * setOwnerActivity must run before bindViews, which relies on ownerActivity being non-null for
     * the policy spans.
     */
    init {
        setOwnerActivity(context)
        this.setContentView(R.layout.noun_dialog_login_guide)
        this.setCanceledOnTouchOutside(false)
        // A failure to set the window animation is swallowed so the dialog is still built.
        try {
            val window = window
            window?.setWindowAnimations(R.style.NounFloatAnimation)
        } catch (e: Throwable) {
        }
        // Touching outside cancels the dialog, which goes through dismiss but skips
        // callback.onClose and the close event.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        bindViews()
    }

    private fun bindViews() {
        when (style) {
            GuideStyle.RED_PACKET -> {
                findViewById<TextView>(R.id.noun_tv_first).text = "恭喜你"
                findViewById<TextView>(R.id.noun_tv_sec).text = "获得新人红包"
                findViewById<TextView>(R.id.noun_btn).text = "登录领取"
            }
            GuideStyle.WITHDRAW -> {
                findViewById<TextView>(R.id.noun_tv_first).text = "登录后"
                findViewById<TextView>(R.id.noun_tv_sec).text = "即可提现"
                findViewById<TextView>(R.id.noun_btn).text = "立即登录"
            }
        }
        findViewById<TextView>(R.id.noun_btn).setOnClickListener { onConfirm() }
        findViewById<ImageView>(R.id.noun_iv_close).setOnClickListener {
            callback.onClose()
            EventReporter.trackEvent("popup_click", getPopupParams().apply { put("btn_name", "close") })
            this@LoginGuideDialog.dismiss()
        }
        // Policy names and URLs come from remote settings; a missing entry yields empty text and
        // an empty URL.
        val policy1: String =
            NounSettingsManager.settings.privacyConfig.policyH5List.firstOrNull { it.name == "user_policy" }?.policyText ?: ""
        val policy1Url: String =
            NounSettingsManager.settings.privacyConfig.policyH5List.firstOrNull { it.name == "user_policy" }?.h5Url ?: ""
        val policy2: String =
            NounSettingsManager.settings.privacyConfig.policyH5List.firstOrNull { it.name == "reverso_policy" }?.policyText ?: ""
        val policy2Url: String =
            NounSettingsManager.settings.privacyConfig.policyH5List.firstOrNull { it.name == "reverso_policy" }?.h5Url ?: ""
        // Each span covers the first occurrence of its policy text in the sentence, so two
        // identical texts would both mark the same range.
        val spannableString = SpannableString("已阅读并同意${policy1}和$policy2")
        spannableString.setSpan(AgreementSpan(ownerActivity!!, policy1Url), spannableString.indexOf(policy1), spannableString.indexOf(policy1) + policy1.length, 0x11)
        spannableString.setSpan(AgreementSpan(ownerActivity!!, policy2Url), spannableString.indexOf(policy2), spannableString.indexOf(policy2) + policy2.length, 0x11)
        findViewById<TextView>(R.id.noun_tv_privacy).text = spannableString
        // Zero is a transparent color, so tapping a link leaves no highlight behind it.
        findViewById<TextView>(R.id.noun_tv_privacy).highlightColor = 0
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        findViewById<TextView>(R.id.noun_tv_privacy).movementMethod = LinkMovementMethod.getInstance()
        // The animator is kept in a field so dismiss can cancel it.
        animator = createPulseAnimator().apply { start() }
        // Consent starts unchecked on every dialog, so the user must tick it before confirming.
        findViewById<CheckBox>(R.id.noun_iv_privacy_check).isChecked = false
        UIUtils.expandViewTouchDelegate(findViewById<CheckBox>(R.id.noun_iv_privacy_check), 10, 10, 10, 10)
        // Tapping anywhere in the consent row toggles the box, not only the box itself.
        findViewById<LinearLayout>(R.id.noun_privacy_root).setOnClickListener { findViewById<CheckBox>(R.id.noun_iv_privacy_check).isChecked = !findViewById<CheckBox>(R.id.noun_iv_privacy_check).isChecked }
    }

    /**
     * Both axes run from 1.375 down to 1.0 in 500 ms, then reverse, so one full pulse takes 1000
     * ms and repeats until cancelled.
     */
    private fun createPulseAnimator(): Animator {
        val scaleButtonX = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.fl_btn_container), View.SCALE_X, 1.375f, 1.0f).setDuration(500L).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        val scaleButtonY = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.fl_btn_container), View.SCALE_Y, 1.375f, 1.0f).setDuration(500L).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        return AnimatorSet().apply { playTogether(scaleButtonX, scaleButtonY) }
    }

    /**
     * If onAgree throws, the click event is not sent and the dialog stays open.
     */
    private fun onConfirm() {
        if (findViewById<CheckBox>(R.id.noun_iv_privacy_check).isChecked) {
            callback.onAgree()
            EventReporter.trackEvent("popup_click", getPopupParams().apply { put("btn_name", "main_btn") })
            dismiss()
        } else {
            Toast.makeText(context, "请先勾选用户协议和隐私政策", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The infinite animator would otherwise keep running after the dialog is gone; cancel and
     * outside-touch dismissal also pass through here.
     */
    override fun dismiss() {
        animator?.cancel()
        super.dismiss()
    }

    /**
     * The show event is sent only after the dialog has actually been shown.
     */
    override fun show() {
        super.show()
        EventReporter.trackEvent("popup_show", getPopupParams())
    }

    /**
     * A fresh object per call keeps the btn_name added by one event out of later ones; popup_name
     * is the same for both styles and type tells them apart.
     */
    private fun getPopupParams(): JSONObject {
        return JSONObject().apply {
            put("popup_name", "newuser_redpack_login")
            put("type", style.name)
        }
    }

    /**
     * Left empty without calling super, so the Back key never closes the dialog despite
     * setCancelable(true).
     */
    override fun onBackPressed() {
    }

    companion object

    /**
     * Opens a policy page in the reward SDK's browser and records a rules click.
     */
    private inner class AgreementSpan(val context: Activity, private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            // If no browser service is available, no page opens, but the click is still tracked.
            RewardSDK.browserService()?.let {
                val additionalMethods = mutableListOf<Class<*>>()
                additionalMethods.add(LogoutMethod::class.java)
                additionalMethods.add(IsLoginMethod::class.java)
                additionalMethods.add(BrowserCloseMethod::class.java)
                additionalMethods.add(CommonParamsMethod::class.java)
                // The page opens without a title bar or status bar and can call the four bridge
                // methods listed above.
                val schemaModel = SchemaModel.Builder().setUrl(url).setAdditionalMethods(additionalMethods).setHideBar(true).setHideStatusBar(true).setBackButtonColor(false).build()
                it.openSchema(context, schemaModel)
            }
            EventReporter.trackEvent("popup_click", getPopupParams().apply { put("btn_name", "rules") })
        }

        /**
         * super is not called, so the link keeps the TextView's text color and only gains an
         * underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
        }
    }
}
