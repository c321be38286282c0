/*
 * Shows a full-screen result dialog that the back key cannot cancel. The constructor inflates the
 * layout and wires the close and confirm buttons. bindModel then fills the icon, title, tag and
 * buttons from a CommonDoneModel and shows the dialog. For ad-enabled models, a confirm click
 * starts a reward-video load before calling the onConfirmed hook and closing. fitTextSize picks
 * the largest font size at which each label fits its width limit. show and dismiss send events to
 * mEventListener and report them under the name given by getTaskName.
 */
package com.alralin.nounsdk.proguard.model

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.widget.CountDownView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.alralin.nounsdk.proguard.event2.EventReporter
import org.json.JSONObject

/**
 * Subclasses may override onConfirmed, getTaskName, onRewardPrepared and bindButton; the base
 * versions do nothing, return an empty name, or apply the default button logic.
 */
open class DoneDialog(context: Activity) :
        Dialog(context, R.style.alralin_luckycat_dialog), IExposeView {
    private var titleView: TextView? = null
    private var confirmButton: TextView? = null
    private var tagView: TextView? = null
    private var bottomButton: TextView? = null
    private var iconView: View? = null
    /**
     * Set only by bindModel; the confirm path reads it with !!, so bindModel must run before the
     * user can confirm.
     */
    private var model: CommonDoneModel? = null
    override var mEventListener: IEventListener? = null

    /**
     * Used only for measuring in fitTextSize; each call overwrites its text size.
     */
    private val paint = Paint()

    /**
     * The window flags let the dialog draw under the status bar, and neither outside taps nor the
     * back key close it, so only the close view and the buttons can dismiss it.
     */
    init {
        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(R.layout.alralin_luckycat_dialog_common_done)
        // Stored so that reportTreasureTask and requestRewardVideo can pass the activity to the ad
        // loaders.
        ownerActivity = context
        bindViews()
    }


    private fun bindViews() {
        titleView = findViewById(R.id.alralin_tv_dialog_common_done_title)
        confirmButton = findViewById(R.id.alralin_tv_dialog_common_done_btn)
        tagView = findViewById(R.id.alralin_tv_dialog_red_done_tag)
        iconView = findViewById(R.id.alralin_v_dialog_common_done_icon)
        bottomButton = findViewById<TextView>(R.id.alralin_tv_dialog_common_done_btm_btn)?.apply {
            // Enlarges the bottom button's tap area by 10dp without changing how it looks.
            UIUtils.expandViewTouchDelegate(this, UIUtils.dip2Px(context, 10f).toInt())
        }
        findViewById<CountDownView>(R.id.alralin_dialog_common_close)
                ?.setOnClickListener {
                    dismiss()
                }
        // A type of 0 leaves the close view without a countdown; any other type starts one of
        // dialog_close_count_down, and the flag passed is true only for type 1.
        if (ExperimentConfig.dialog_close_type != 0) {
            findViewById<CountDownView>(R.id.alralin_dialog_common_close)?.let {
                it.startCountDown(
                        ExperimentConfig.dialog_close_count_down, ExperimentConfig.dialog_close_type == 1);
            }
        }

        // This default confirm action runs only for ad-enabled models, because bindButton replaces
        // the listener with a plain dismiss otherwise.
        confirmButton?.setOnClickListener {
            reportTreasureTask()
            onConfirmed()
            dismiss()
        }
    }

    /**
     * Starts a reward-video load for the model's rit under the treasure_task scene; nothing
     * happens if no owner activity is set.
     */
    private fun reportTreasureTask() {
        ownerActivity?.let { context ->
            CommonAdLoader.loadRewardVideo(context,
                    CommonAdLoader.ExcitingVideoAdRequest(model!!.adRit.toString(), "treasure_task"),
                    model!!.adTaskKey, null, false)
        }
    }

    fun bindModel(model: CommonDoneModel) {
        this.model = model
        // A rewardNo of 0 picks the success icon; any other value, negatives included, picks the
        // fail icon.
        if (model.rewardNo == 0) {
            iconView?.background = context.getDrawable(R.drawable.alralin_luckycat_dialog_success_icon)
        } else {
            iconView?.background = context.getDrawable(R.drawable.alralin_luckycat_dialog_fail_icon)
        }
        val title: CharSequence
        // With both parts present, only the leading space and the second part are red: for "Hi"
        // and "there" the span runs from index 2 to 8.
        if (model.displayTitleFirst.isNotEmpty() && model.displayTitleSecond.isNotEmpty()) {
            title = SpannableString(model.displayTitleFirst + " " + model.displayTitleSecond)
            val color = "#FF4242"
            (title as? SpannableString)?.setSpan(
                ForegroundColorSpan(Color.parseColor(color)),
                model.displayTitleFirst.length,
                title.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (model.displayTitleFirst.isNotEmpty()) {
            title = model.displayTitleFirst
        } else {
            title = "恭喜发财"
        }
        val untitled = "恭喜发财"
        // Shrinks the title from its current size toward 16sp to fit 260dp; if even 16sp is too
        // wide, the fallback greeting is shown at the unchanged size.
        var measureTitle = fitTextSize(titleView?.textSize?.toInt() ?: 0, title.toString(),
                UIUtils.dip2Px(context, 260f).toInt(), UIUtils.sp2px(16f))
        if (measureTitle > 0L) {
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                measureTitle.toFloat())
            titleView?.text = title
        } else {
            titleView?.text = untitled
        }
        bindButton(confirmButton, model)
        // The tag becomes visible only when it fits 100dp at 8sp or larger; otherwise it keeps the
        // visibility set in the layout.
        if (model.displayTag.isNotEmpty()) {
            var measureTag = fitTextSize(tagView?.textSize?.toInt() ?: 0, model.displayTag, UIUtils.dip2Px(context, 100f).toInt(),
                    UIUtils.sp2px(8f))
            if (measureTag > 0L) {
                tagView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    measureTag.toFloat())
                tagView?.text = model.displayTag
                tagView?.visibility = View.VISIBLE
            }
        }
        // Requires both a label and a schema; a click opens the schema and then closes the dialog.
        if (model.displayBottomBtn.isNotEmpty() && model.bottomBtnSchema.isNotEmpty()) {
            bottomButton?.text = model.displayBottomBtn
            bottomButton?.visibility = View.VISIBLE
            bottomButton?.setOnClickListener {
                LuckyCatManager.getInstance().openUrl(
                        context, model.bottomBtnSchema)
                dismiss()
            }
        }
        // Binding also shows the dialog, so every bindModel call fires the show events.
        show()
    }

    open fun onConfirmed() {
        //钩子方法，方便结束逻辑
    }

    open fun getTaskName(): String {
        //用于上报参数的名字
        return ""
    }

    open fun onRewardPrepared() {
    }

    protected fun requestRewardVideo(model: CommonDoneModel) {
        LuckyCatConfigManager.getInstance()
                .loadExcitingVideoAd(ownerActivity, model.adRit.toString(), JSONObject(), RewardVideoCallback())
    }

    open fun bindButton(view: TextView?, model: CommonDoneModel) {
        val text: String
        // If showAd is off or any ad field is missing, the button only dismisses; only a complete
        // ad config calls onRewardPrepared and preloads the video.
        if (!model.showAd || model.adTaskKey.isEmpty() || model.adRit == 0 || model.adAmount <= 0) {
            view?.setOnClickListener {
                dismiss()
            }
            text = "好的"
        } else {
            //请求激励视频广告
            onRewardPrepared()
            requestRewardVideo(model)
            text = "看视频再领最高666金币"
        }
        view?.text = text
        // A non-empty displayBtn replaces the default label only if it fits 240dp at 12sp or
        // larger.
        if (model.displayBtn.isNotEmpty()) {
            val measureBtn = fitTextSize(view?.textSize?.toInt() ?: 0, model.displayBtn,
                    UIUtils.dip2Px(context, 240f).toInt(), UIUtils.sp2px(12f))
            if (measureBtn > 0L) {
                view?.setTextSize(TypedValue.COMPLEX_UNIT_PX, measureBtn.toFloat())
                view?.setText(model.displayBtn)
            }
        }
    }

    /**
     * @param textSize from size
     * @param text text to measure
     * @param maxWidth max
     * @param minSize min
     */
    fun fitTextSize(textSize: Int, text: String, maxWidth: Int, minSize: Int): Int {
        // Returns a size in pixels, or 0 when the text is empty or nothing from textSize down to
        // minSize fits; callers treat 0 as keeping the default.
        if (text.isEmpty()) {
            return 0
        }
        val fit = { size: Int, maxLength: Int ->
            paint.textSize = size.toFloat()
            val length = paint.measureText(text)
            length <= maxLength
        }

        val maxLength = maxWidth

        if (fit(textSize, maxLength)) {
            return textSize
        }

        // Steps down one pixel at a time, e.g. 48, 47, 46 with a minimum of 32, until the text
        // fits maxWidth; if textSize is below minSize, the range is empty.
        for (tryTextSize in textSize downTo minSize) {
            if (fit(tryTextSize, maxLength)) {
                return tryTextSize
            }
        }

        return 0
    }

    /**
     * Both handlers are empty, so the preload in requestRewardVideo ignores success and failure.
     */
    class RewardVideoCallback : IRewardVideoAdCallback {
        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
        }

        override fun onRewardSuccess(rewardData: RewardData) {
        }
    }

    /**
     * Passes a null payload to the listener and reports the show event tagged with getTaskName().
     */
    override fun show() {
        super.show()
        mEventListener?.onEvent("show", null)
        EventReporter.report("done_dialog_show", "task_name" to getTaskName())
    }

    /**
     * Mirrors show with dismiss events and resets the close countdown view once the dialog is
     * hidden.
     */
    override fun dismiss() {
        super.dismiss()
        mEventListener?.onEvent("dismiss", null)
        val closeView = findViewById<CountDownView>(com.alralin.nounsdk.noun_lite.R.id.alralin_dialog_common_close)
        if (closeView != null) {
            closeView.reset()
        }
        EventReporter.report("done_dialog_finish", "task_name" to getTaskName())
    }

    companion object

}
