/*
 * Shows a full-screen daily sign-in dialog that cannot be cancelled by back press or outside
 * touch. It holds one card per day, a sign button and a countdown close control. bindCallback
 * fills the texts and click handlers from a SigninDetailModel, and showRewards marks each card as
 * past, current or future. show attaches the dialog to the presenter and dismiss resets it. If the
 * popup has an ad slot id and the user has not signed, the sign button plays a reward video
 * through the owner activity, completes the task through the presenter, and closes only after the
 * wallet service runs its action.
 */
package com.bytedance.ug.sdk.luckycat.impl.signin.view

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.AdListener
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.bridge.SigninCallback
import com.alralin.nounsdk.proguard.calendar.RewardAdLoader
import com.alralin.nounsdk.proguard.calendar.TextFitUtils
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.signinpresenter.SignInPresenter
import com.alralin.nounsdk.proguard.event2.EventReporter
import com.alralin.nounsdk.proguard.signin.JsonResultCallback
import com.alralin.nounsdk.proguard.signin.SignInDialog
import com.alralin.nounsdk.proguard.signin.SignInStatus
import com.alralin.nounsdk.proguard.signin.UserCancelCallback
import com.alralin.nounsdk.proguard.signindata.DayReward
import com.alralin.nounsdk.proguard.signindata.SigninDetailModel
import com.alralin.nounsdk.proguard.signindata.TaskPopup
import com.alralin.nounsdk.proguard.wallet.Action
import org.json.JSONObject

/**
 * callback may be null, and only a callback that is also a SigninCallback receives the statuses
 * sent through reportStatus.
 */
class SigninDailyDialog(context: Context, private val presenter: SignInPresenter, val callback: UserCancelCallback?) :
        Dialog(context, R.style.alralin_luckycat_dialog),
        IExposeView,
        SignInDialog {

    companion object

    /**
     * Filled once in init with panel1's cards followed by panel2's, in child order, so a card's
     * position here is the day index used by showRewards.
     */
    private val cardViews = mutableListOf<SigninDailyCardView>()
    /**
     * Stays -1 until showRewards stores the day passed in.
     */
    private var currentDay = -1
    private val rootLayout: RelativeLayout
    private val contentLayout: LinearLayout

    private val panel1: LinearLayout
    private val panel2: LinearLayout
    private val titleView: TextView
    private val subtitleView: TextView
    private val doneView: TextView
    private val signButton: View
    private val closeView: CountDownView

    override var mEventListener: IEventListener? = null

    /**
     * The window flags and fullscreen layout flag let the dialog's layout extend under the status
     * bar.
     */
    init {
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.alralin_luckycat_dialog_signin_daily)

        // ownerActivity is what requestRewardAd loads the video into, so without an activity here
        // no ad can be played.
        val activity = ContextUtils.getActivity(context)
        if (activity != null) {
            ownerActivity = activity
        }

        // With both disabled, only the close view or the sign button can end the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        rootLayout = findViewById(R.id.root)
        contentLayout = findViewById(R.id.alralin_ll_signin_daily_dialog)
        panel1 = findViewById(R.id.alralin_tv_dialog_signin_daily_panel1)
        panel2 = findViewById(R.id.alralin_tv_dialog_signin_daily_panel2)
        titleView = findViewById(R.id.alralin_tv_dialog_signin_daily_title)
        subtitleView = findViewById(R.id.alralin_tv_dialog_signin_daily_subtitle)
        doneView = findViewById(R.id.alralin_tv_dialog_signin_done_tv)
        signButton = findViewById(R.id.alralin_tv_dialog_signin_daily_btn)
        closeView = findViewById(R.id.alralin_dialog_signin_close)
        // Must run after panel1 and panel2 are found, since it reads their children.
        setupCardViews()
    }

    override fun registerListener() {
        super<IExposeView>.registerListener()
    }

    override fun registerListener(eventListener: IEventListener) {
        super<IExposeView>.registerListener(eventListener)
    }

    private fun setupCardViews() {
        collectCardViews(panel1, panel2)
    }

    /**
     * Scans only direct children of each group, so a card nested deeper is not collected.
     */
    private fun collectCardViews(vararg viewGroup: ViewGroup) {
        viewGroup.forEach {
            for (i in 0 until it.childCount) {
                val view = it.getChildAt(i)
                if (view is SigninDailyCardView) {
                    cardViews.add(view)
                }
            }
        }
    }

    override fun bindCallback(model: SigninDetailModel) {
        val popup = model.taskPopup
        val titleText = popup.displayTitleFirst
        // An empty displayTitleFirst falls back to a fixed built-in title.
        titleView.text = if (titleText.isEmpty()) "现金天天领 领取秒到账" else titleText
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.sp2px(12f).toFloat())

        subtitleView.text = "签到中断将重新开始"
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.sp2px(14f).toFloat())
        // For a user who has already signed, the done label's compound drawables are cleared.
        if (model.isSigned) {
            doneView.setCompoundDrawables(null, null, null, null)
        }
        // A non-empty ad slot id logs an event and requests the reward ad as soon as the model is
        // bound.
        if (popup.adRit.isNotEmpty()) {
            LuckyCatConfigManager.getInstance().onAppLogEvent(
                "inspire_ad_again_show",
                JSONObject().put("task_name", "sign_in")
            )
            RewardAdLoader.requestRewardAd(popup.adRit)
        }
        doneView.text = popup.displayBtn.takeUnless { it.isEmpty() } ?: "领取今日现金"
        // Posted so the text fit runs after layout, when the done view has a real width.
        doneView.post(FitTextRunnable(popup, doneView))
        signButton.setOnClickListener(SignClickListener(signButton, this, model))
        closeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Cancellation reaches the callback only when the user has not signed, but the
                // cancel status is reported either way.
                if (!model.isSigned) {
                    callback?.reportUserCancel()
                }
                reportStatus(SignInStatus.STATUS_USER_CANCEL)
                this@SigninDailyDialog.dismiss()
            }

        })

        // A close type of 0 starts no countdown. A type of 1 passes true as the second argument,
        // and any other non-zero type passes false, both lasting dialog_close_count_down.
        if (ExperimentConfig.dialog_close_type != 0) {
            closeView.startCountDown(
                ExperimentConfig.dialog_close_count_down,
                ExperimentConfig.dialog_close_type == 1
            )
        }
    }

    /**
     * days must hold at least as many entries as there are cards, or days[index] throws. For
     * example, with currentDay = 2, cards 0 and 1 are signed and card 2 becomes signable with
     * signed = currentSigned. Cards 3 and later are reset. With -1, every card is reset.
     */
    override fun showRewards(days: List<DayReward>, currentDay: Int, currentSigned: Boolean) {
        this.currentDay = currentDay
        cardViews.forEachIndexed { index, view ->
            view.desc = days[index]
            when {
                index < currentDay -> view.signed = true
                index == currentDay -> {
                    view.canSigned = true
                    view.signed = currentSigned
                }
                else -> {
                    view.reset()
                }
            }
        }
    }

    override fun show() {
        // The presenter is attached only after the base show, so the window is already visible
        // when it gets the dialog.
        super.show()
        presenter.attach(this)
        createShowAnimators().forEach {
            it.start()
        }
        mEventListener?.onEvent("show", null)
        EventReporter.report(
            "done_dialog_show",
            "task_name" to "sign_in"
        )
    }

    override fun dismiss() {
        super.dismiss()
        presenter.reset()
        createDismissAnimators().forEach {
            it.start()
        }
        mEventListener?.onEvent("dismiss", null)
        EventReporter.report(
            "done_dialog_finish",
            "task_name" to "sign_in"
        )
    }

    /**
     * Sets the starting alpha and scale before building the animators, so the content starts
     * invisible and collapsed. Alpha fades in over 250 ms. Scale overshoots to 1.19 at 55% of 500
     * ms, dips to 1.05 at 77.5%, and ends at 1.09 rather than 1.
     */
    private fun createShowAnimators(): List<Animator> {
        rootLayout.alpha = 0F
        contentLayout.scaleX = 0F
        contentLayout.scaleY = 0F

        val scaleKeyframes = arrayOf(
            Keyframe.ofFloat(0F, 0F),
            Keyframe.ofFloat(0.55F, 1.19F),
            Keyframe.ofFloat(0.775F, 1.05F),
            Keyframe.ofFloat(1F, 1.09F)
        )
        val ppvScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, *scaleKeyframes)
        val ppvScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, *scaleKeyframes)
        val ppvAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0F, 1F)

        val animatorScaleX = ObjectAnimator.ofPropertyValuesHolder(contentLayout, ppvScaleX)
            .setDuration(500)
        val animatorScaleY = ObjectAnimator.ofPropertyValuesHolder(contentLayout, ppvScaleY)
            .setDuration(500)
        val animatorAlpha = ObjectAnimator.ofPropertyValuesHolder(rootLayout, ppvAlpha)
            .setDuration(250)
        return listOf(animatorAlpha, animatorScaleX, animatorScaleY)
    }

    /**
     * A 250 ms fade of the root layout from fully opaque to transparent.
     */
    private fun createDismissAnimators(): List<Animator> {
        val ppvAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1F, 0F)
        val animatorAlpha = ObjectAnimator.ofPropertyValuesHolder(rootLayout, ppvAlpha)
            .setDuration(250)
        return listOf(animatorAlpha)
    }

    /**
     * Shrinks the done label's text to fit its width less 16 dp. It searches from 16 sp down to 12
     * sp for a size that fits displayBtn. A non-positive result keeps the current size. When
     * displayBtn is empty, the fallback label keeps its layout size.
     */
    private class FitTextRunnable(
        private val popup: TaskPopup,
        private val textView: TextView
    ) : Runnable {

        override fun run() {
            val viewWidth = textView.width - UIUtils.dip2Px(textView.context, 16f)
            val initTextSize = UIUtils.sp2px(16f)
            val minTextSize = UIUtils.sp2px(12f)
            if (popup.displayBtn.isNotEmpty()) {
                val textSize = TextFitUtils.findFittingTextSize(
                    initTextSize,
                    popup.displayBtn,
                    viewWidth.toInt(),
                    minTextSize
                )
                if (textSize > 0) {
                    textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, textSize.toFloat()
                    )
                }
            }
        }
    }

    /**
     * Without an owner activity, nothing is loaded and function is never called.
     */
    private fun requestRewardAd(rit: String, function: (Boolean) -> Unit) {
        val activity = ownerActivity
        if (activity != null) {
            CommonAdLoader.loadRewardVideo(
                activity,
                CommonAdLoader.ExcitingVideoAdRequest(rit, "sign_in"),
                RewardAdCallback(rit, function))
        }
    }

    /**
     * Status goes only to a callback that implements SigninCallback. Other callbacks, and a null
     * one, are skipped.
     */
    private fun reportStatus(status: SignInStatus) {
        if (callback is SigninCallback) {
            callback.onSigninEnd(status)
        }
    }

    private class SignClickListener(
        private val view: View,
        private val dialog: SigninDailyDialog,
        private val model: SigninDetailModel
    ) : View.OnClickListener {

        /**
         * The ad path runs only when an ad slot id exists and the user has not signed. Every other
         * case reports a status and closes at once.
         */
        override fun onClick(v: View) {
            if (model.taskPopup.adRit.isNotEmpty() && !model.isSigned) {
                // Disabled while the video loads so repeated taps cannot start a second request.
                // The result lambda enables it again.
                view.isEnabled = false
                dialog.requestRewardAd(model.taskPopup.adRit) { success ->
                    view.isEnabled = true
                    if (success) {
                        dialog.presenter.completeTask(object : JsonResultCallback {
                            override fun onSuccess(response: JSONObject?) {
                                dialog.callback?.onSuccess(response, dialog)
                                val service = ServiceManager.getInstance().getService(
                                    IWalletService::class.java)
                                // Dismissal is handed to the wallet service's Action, so the
                                // dialog closes when that action executes rather than right after
                                // completeTask succeeds.
                                service?.notifyUpdateWallet(null, dialog.contentLayout, null, object: Action{
                                    override fun execute() {
                                        dialog.dismiss()
                                    }
                                })
                                dialog.reportStatus(SignInStatus.STATUS_SIGNIN_SUCCESS_CLICK_AD)
                            }

                            override fun onError(errorCode: Int, errorMsg: String?) {
                                // On a failed completion the dialog stays open with the button
                                // enabled, so the user can tap again.
                                dialog.callback?.onFail(errorCode, errorMsg)
                            }

                        })
                    } else {
                        // A negative ad result reports code -1 with an empty message and shows a
                        // retry toast, leaving the dialog open.
                        dialog.callback?.onFail(-1, "")
                        LuckyCatConfigManager.getInstance()
                            .showToast(LuckyCatConfigManager.getInstance().getContext(), "播放失败，请稍后重试")
                    }
                }
            } else {
                // Signed users get the OK status. Unsigned users with no ad slot get the
                // invalid-model status. Both close the dialog.
                if (model.isSigned) {
                    dialog.reportStatus(SignInStatus.STATUS_SIGNIN_SUCCESS_CLICK_OK)
                } else if (model.taskPopup.adRit.isEmpty()) {
                    dialog.reportStatus(SignInStatus.STATUS_SIGNIN_MODEL_INVALID)
                }
                dialog.dismiss()
            }
        }
    }

    /**
     * Overrides only onFailed, and passes its withActivityEvent flag to function as the success
     * value checked by the click listener.
     */
    private class RewardAdCallback(private val rit: String, val function: (Boolean) -> Unit) :
        AdListener() {

        override fun onFailed(withActivityEvent: Boolean, ad: JSONObject?) {
            super.onFailed(withActivityEvent, ad)
            function.invoke(withActivityEvent)
        }
    }
}
