/*
 * Shows the sign-in completion dialog as the view driven by a SignInController. The presenter is
 * attached during init and pushes texts with pixel sizes and day rewards into the views through
 * the show* methods. The close view calls presenter.cancel and the button calls presenter.confirm.
 * show and dismiss notify the optional event listener and EventReporter, and dismiss also resets
 * the presenter.
 */
package com.bytedance.ug.sdk.luckycat.impl.signin.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.event2.EventReporter
import com.alralin.nounsdk.proguard.signin.ActivityDialog
import com.alralin.nounsdk.proguard.signin.SignInController
import com.alralin.nounsdk.proguard.signindata.DayReward
import com.alralin.nounsdk.proguard.signindata.SigninDetailModel

internal class SigninDoneDialog(context: Context, private val presenter: SignInController) : Dialog(context, R.style.alralin_luckycat_dialog), IExposeView, ActivityDialog {
    /**
     * Backing field for mEventListener. While it is null, the show and dismiss events are not sent
     * to any listener.
     */
    private var eventListener: IEventListener? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var buttonView: TextView? = null
    private var tagView: TextView? = null
    private var progressView: SigninProgressView? = null
    private val paint = Paint()
    override var mEventListener: IEventListener?
        get() = eventListener
        set(value) {
            this.eventListener = value
        }

    companion object {}

    init {
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.alralin_luckycat_dialog_signin_done)
        val activity = ContextUtils.getActivity(context)
        if (null != activity) {
            ownerActivity = activity
        }
        initViews()
    }

    /**
     * Delegates to the IExposeView default implementation.
     */
    override fun registerListener() {
        super<IExposeView>.registerListener()
    }

    override fun registerListener(eventListener: IEventListener) {
        super<IExposeView>.registerListener(eventListener)
    }

    /**
     * presenter.attach runs last, after every view field has been looked up, so any show* call it
     * makes finds the views in place.
     */
    private fun initViews() {
        titleView = findViewById<TextView>(R.id.alralin_tv_dialog_signin_done_title)
        subtitleView = findViewById<TextView>(R.id.alralin_tv_dialog_signin_done_subtitle)
        buttonView = findViewById<TextView>(R.id.alralin_tv_dialog_signin_done_btn)
        tagView = findViewById<TextView>(R.id.alralin_tv_dialog_signin_done_tag)
        progressView = findViewById<SigninProgressView>(R.id.alralin_tv_dialog_signin_done_pb)
        this.findViewById<CountDownView>(R.id.alralin_dialog_signin_close)?.setOnClickListener {
            presenter.cancel() }
        if (ExperimentConfig.dialog_close_type != 0) {
            this@SigninDoneDialog.findViewById<CountDownView>(R.id.alralin_dialog_signin_close)?.startCountDown(ExperimentConfig.dialog_close_count_down, ExperimentConfig.dialog_close_type == 1)
        }
        // The back key cannot close the dialog either, so closing goes through the presenter's
        // cancel or confirm handling.
        setCancelable(false)
        buttonView?.setOnClickListener {
            presenter.confirm() }
        presenter.attach(this)
    }

    /**
     * The listener and the report fire only after the window is shown.
     */
    override fun show() {
        super.show()
        mEventListener?.onEvent("show", null)
        EventReporter.report("done_dialog_show", "task_name" to "sign_in")
    }

    /**
     * size is applied in pixels, so 48 means 48 px on every screen density.
     */
    override fun showInfo(size: Int, text: CharSequence) {
        titleView?.run {
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
    }

    override fun showWarning(size: Int, text: CharSequence) {
        subtitleView?.run {
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
    }

    /**
     * Error text is written into the button view, replacing its label.
     */
    override fun showError(size: Int, text: CharSequence) {
        buttonView?.run {
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
    }

    override fun showRewards(days: List<DayReward>, todayIndex: Int, signedToday: Boolean) {
        progressView?.bindDays(days, todayIndex, signedToday)
    }

    /**
     * Returns null when no Activity was found behind the context during init.
     */
    override fun getActivity(): Activity? {
        return ownerActivity
    }

    override fun dismiss() {
        // presenter.reset runs after both events, so the presenter is cleared on every dismiss.
        super.dismiss()
        mEventListener?.onEvent("dismiss", null)
        EventReporter.report("done_dialog_finish", "task_name" to "sign_in")
        presenter.reset()
    }

    // The done dialog has nothing to show from the detail model.
    override fun bindCallback(model: SigninDetailModel) {
    }
}
