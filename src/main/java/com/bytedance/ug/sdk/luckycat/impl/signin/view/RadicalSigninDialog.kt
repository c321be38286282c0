/*
 * Shows a sign-in prompt that offers a rewarded video and then opens a completion dialog. show
 * fills the texts from the detail model's taskPopup, stores the ad value as rewardValue and keeps
 * the caller's UserCancelCallback, then displays the dialog. Tapping the video button loads a
 * reward video through CommonAdLoader, and the listener's onFailed override passes the result
 * JSON, or null, to showDoneDialog. The tip text calls showDoneDialog directly. showDoneDialog
 * calls SignDoneApi, opens SigninDoneDialog with a SignInDialogPresenter and reports the outcome
 * to the callback, while show, clicks and completion are logged through LuckyCatConfigManager.
 */
package com.bytedance.ug.sdk.luckycat.impl.signin.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.AdListener
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.signinpresenter.SignInDialogPresenter
import com.alralin.nounsdk.proguard.signin.SignDoneApi
import com.alralin.nounsdk.proguard.signin.SignDoneCallback
import com.alralin.nounsdk.proguard.signin.SignInController
import com.alralin.nounsdk.proguard.signin.UserCancelCallback
import com.alralin.nounsdk.proguard.signindata.SigninDetailModel
import com.alralin.nounsdk.proguard.signindata.SigninDoneModel
import org.json.JSONObject

internal class RadicalSigninDialog(private val mContext: Context) : Dialog(mContext, R.style.alralin_luckycat_dialog) {
    /**
     * Stays null until show assigns it, so every report made through it is skipped when show
     * received a null callback.
     */
    private var callback: UserCancelCallback? = null

    companion object {}

    init {
        // These flags and the fullscreen layout flag let the content draw behind the translucent
        // status bar.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Taps outside the dialog do not close it, so it closes only through the close view, the
        // tip text or the result paths.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.alralin_luckycat_radical_dialog_signin)
        // ownerActivity is set only when an Activity can be found behind the context.
        val activity = ContextUtils.getActivity(mContext)
        if (null != activity) {
            ownerActivity = activity
        }
        bindClickListeners()
    }

    /**
     * Null until show runs. A value of 0 makes the video button do nothing beyond logging the
     * click.
     */
    private var rewardValue: Int? = null

    private fun bindClickListeners() {
        // The cancel report comes before dismiss, and the "close" click is logged last.
        findViewById<CountDownView>(R.id.iv_close).setOnClickListener {
            callback?.reportUserCancel()
            Logger.d("SigninHelper", "RadicalSigninDialog onClose")
            this@RadicalSigninDialog.dismiss()
            reportClick("close")
        }

        findViewById<FrameLayout>(R.id.fl_video_btn).setOnClickListener {
            // The click is logged before the checks, so even ignored taps are counted. For
            // example, adRit 0 gives rewardValue 0 and returns early, while 12345 sends "12345" as
            // the request's first argument.
            reportClick("ad")
            if (rewardValue != null) {
                if (rewardValue == 0) {
                    return@setOnClickListener }
                requestSignin(rewardValue.toString())
            }
        }

        // The tip text acts as a skip: it completes sign-in with a null result and dismisses this
        // dialog right after starting the request.
        findViewById<TextView>(R.id.tittle_msg).setOnClickListener {
            reportClick("little")
            showDoneDialog(null)
            Logger.d("SigninHelper", "RadicalSigninDialog onSkip")
            this@RadicalSigninDialog.dismiss()
        }
    }
    private fun requestSignin(s: String) {
        CommonAdLoader.loadRewardVideo(mContext, CommonAdLoader.ExcitingVideoAdRequest(s, "sign_in"), object: AdListener() {
            override fun onFailed(success: Boolean, data: JSONObject?) {
                // Data is forwarded only when the flag is true and data is present. Otherwise null
                // is sent, so sign-in still completes without an ad result.
                if(success && data!=null){
                    showDoneDialog(data)
                }else {
                    showDoneDialog(null)
                }
            }
        })
    }

    /**
     * Sends the ad result, or null, to SignDoneApi. On success with a detail model, it hands off
     * to the completion dialog.
     */
    private fun showDoneDialog(result: JSONObject?) {
        SignDoneApi.request(result, object: SignDoneCallback {
            override fun onSuccess(model: SigninDoneModel) {
                val detailModel = model.signinDetailModel
                if (detailModel != null) {
                    val mContext = this@RadicalSigninDialog.context
                    val presenter: SignInController = SignInDialogPresenter(detailModel)
                    val signinDoneDialog = SigninDoneDialog(mContext, presenter)
                    val activity = ContextUtils.getActivity(this@RadicalSigninDialog.context)
                    // When no usable Activity exists, the callback receives the
                    // CODE_CONTEXT_ILLEGAL pair, no completion dialog is shown and this dialog
                    // stays open.
                    if (null == activity || activity.isDestroyed || activity.isFinishing) {
                        this@RadicalSigninDialog.callback?.onFail(IGoRewardCallback.CODE_CONTEXT_ILLEGAL.first, IGoRewardCallback.CODE_CONTEXT_ILLEGAL.second)
                    } else {
                        // The callback receives the completion dialog before it is shown. This
                        // dialog is then dismissed.
                        this@RadicalSigninDialog.callback?.onSuccess(null, signinDoneDialog)
                        signinDoneDialog.show()
                        this@RadicalSigninDialog.dismiss()
                    }
                    // The wallet refresh and the do_task_done event run whenever a detail model
                    // exists, even if the context check failed.
                    ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
                    val config2 = LuckyCatConfigManager.getInstance()
                    config2.onAppLogEvent("do_task_done", JSONObject().apply {
                        put("task_name", "sign_in")
                        put("source", "client")
                    })
                } else {
                    // Without a detail model the callback gets -1 and null, and this dialog is not
                    // dismissed.
                    this@RadicalSigninDialog.callback?.onFail(-1, null)
                }
            }

            override fun onError(code: Int, message: String?) {
                callback?.onFail(code, message)
                this@RadicalSigninDialog.dismiss()
            }

        })
    }

    /**
     * Must be used instead of the inherited show, because only this method fills the views, sets
     * rewardValue and stores the callback. Any popup text that is empty leaves the layout's own
     * text in place.
     */
    fun show(signinDetailModel: SigninDetailModel, c1: UserCancelCallback?) {
        reportShow()
        // A type of 0 starts no countdown. A type of 1 passes true, and any other nonzero type
        // passes false.
        if (ExperimentConfig.dialog_close_type != 0) {
            findViewById<CountDownView>(R.id.iv_close).startCountDown(ExperimentConfig.dialog_close_count_down, ExperimentConfig.dialog_close_type == 1)
        }
        val titleTop = signinDetailModel.taskPopup.displayTitleFirst
        if (titleTop.length > 0) {
            val title_top = findViewById<TextView>(R.id.title_top)
            title_top.text = signinDetailModel.taskPopup.displayTitleFirst
        }
        val titleMiddle = signinDetailModel.taskPopup.displayTitleSecond
        if (titleMiddle.length > 0) {
            val title_middle = findViewById<TextView>(R.id.title_middle)
            title_middle.text = signinDetailModel.taskPopup.displayTitleSecond
        }
        val titleButton = signinDetailModel.taskPopup.displayBtn
        if (titleButton.length > 0) {
            val title_btn = findViewById<TextView>(R.id.title_btn)
            title_btn.text = signinDetailModel.taskPopup.displayBtn
        }
        // Only "gold" or "rmb" replace the label with a fixed string, and any other type keeps the
        // layout text.
        if (signinDetailModel.taskPopup.adRewardType.contentEquals("gold")) {
            findViewById<TextView>(R.id.tv_gold).text = "金币"
        }
        else if (signinDetailModel.taskPopup.adRewardType.contentEquals("rmb")) {
            val tv_gold = findViewById<TextView>(R.id.tv_gold)
            tv_gold.text = "现金"
        }
        // An amount of 0 keeps the layout's default figure.
        if (signinDetailModel.taskPopup.adRewardAmount != 0) {
            val tv_max = findViewById<TextView>(R.id.tv_max)
            tv_max.text = signinDetailModel.taskPopup.adRewardAmount.toString()
        }
        val tipMessage = signinDetailModel.taskPopup.displayTitleThird
        if (tipMessage.length > 0) {
            val tittle_msg = findViewById<TextView>(R.id.tittle_msg)
            tittle_msg.text = signinDetailModel.taskPopup.displayTitleThird
        }
        // rewardValue and callback are both assigned before super.show, so the click handlers see
        // them once the dialog is visible.
        signinDetailModel.taskPopup.adRit.toInt().also { rewardValue = it }
        callback = c1
        super.show()
    }

    /**
     * The click_zone is "close", "ad" or "little", depending on which view was tapped.
     */
    private fun reportClick(s: String) {
        val config2 = LuckyCatConfigManager.getInstance()
        config2.onAppLogEvent("radical_task_click", JSONObject().apply {
            put("task_name", "sign_in")
            put("click_zone", s)
            put("source", "client")
        })
    }

    private fun reportShow() {
        val config2 = LuckyCatConfigManager.getInstance()
        config2.onAppLogEvent("radical_task_show", JSONObject().apply {
            put("task_name", "sign_in")
            put("source", "client")
        })
    }

    /**
     * Every close path passes through here, so the close countdown is reset before the window goes
     * away.
     */
    override fun dismiss() {
        findViewById<CountDownView>(R.id.iv_close).reset()
        super.dismiss()
    }
}
