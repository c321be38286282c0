/*
 * Drives the sign-in dialog that opens after a check-in. attach keeps the view only if it is an
 * ActivityDialog, then fills the title, the streak line and the button text, and shows the reward
 * row. Title and button text sizes are fitted to a fixed width, and a fixed default text is used
 * when nothing fits. When the popup has both an ad rit and an ad task key, a reward ad is
 * requested during setup and launched on confirm. reset clears the view, so later calls do
 * nothing.
 */
package com.alralin.nounsdk.proguard.signinpresenter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.calendar.RewardAdLoader
import com.alralin.nounsdk.proguard.calendar.TextFitUtils
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.signin.ActivityDialog
import com.alralin.nounsdk.proguard.signin.SignInController
import com.alralin.nounsdk.proguard.signin.SignInDialog
import com.alralin.nounsdk.proguard.signindata.SigninDetailModel
import org.json.JSONObject

class SignInDialogPresenter(mModel: SigninDetailModel) : SignInController {
    private val model = mModel
    private var view: ActivityDialog? = null

    override fun attach(view: SignInDialog) {
        // A view that is not an ActivityDialog leaves view null, so every later view?. call in
        // this class is skipped.
        this.view = view as? ActivityDialog
        showTitle()
        showStreak()
        showSubtitle()
        // today counts from 1, so today - 1 is the zero-based position in dayList; for example,
        // today 3 marks index 2.
        this.view?.showRewards(model.dayList, model.today - 1, model.isSigned)
    }

    override fun reset() {
        this.view = null
    }

    private fun showTitle() {
        val info = model.taskPopup
        var titleText: CharSequence = ""
        var titleSize = UIUtils.sp2px(20f)
        val displayFirst = info.displayTitleFirst
        val displaySecond = info.displayTitleSecond
        // With both halves present they are joined by a space, and everything from the end of the
        // first half onward is red; for example, "AB" and "CD" give "AB CD", and indices 2 to 5
        // (the space and "CD") are colored.
        if (displayFirst.isNotEmpty() && displaySecond.isNotEmpty()) {
            val full = SpannableString("$displayFirst $displaySecond")
            full.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF4242")),
                displayFirst.length,
                full.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            titleText = full
        } else if (displayFirst.isNotEmpty()) {
            titleText = displayFirst
        } else {
            titleText = "恭喜发财"
        }

        // The title is fitted into 260dp, starting from 20sp with a floor of 16sp; a non-positive
        // result counts as no fit, and the title falls back to the fixed text at 20sp.
        val autoSize = TextFitUtils.findFittingTextSize(
            titleSize,
            titleText.toString(),
            UIUtils.dip2Px(view?.getContext(), 260f).toInt(),
            UIUtils.sp2px(16f)
        )
        if (autoSize > 0) {
            titleSize = autoSize
        } else {
            titleText = "恭喜发财"
        }
        view?.showInfo(titleSize, titleText)
    }

    private fun showStreak() {
        view?.showWarning(
            UIUtils.sp2px(12f),
            "已连续签到${model.today}天"
        )
    }

    private fun showSubtitle() {
        val info = model.taskPopup
        var subtitleSize = UIUtils.sp2px(16f)
        var subtitleText: CharSequence = "好的"
        // When the ad offer is present, the show event is logged and the reward ad is requested
        // here, before the user confirms.
        if (info.adRit.isNotEmpty() && info.adTaskKey.isNotEmpty()) {
            LuckyCatConfigManager.getInstance().onAppLogEvent("inspire_ad_again_show", JSONObject().also {
                it.put("task_name", "sign_in")
            })
            RewardAdLoader.requestRewardAd(info.adRit)
        }

        if (info.displayBtn.isNotEmpty()) {
            val autoSize = TextFitUtils.findFittingTextSize(
                subtitleSize,
                info.displayBtn,
                UIUtils.dip2Px(view?.getContext(), 240f).toInt(),
                UIUtils.sp2px(12f)
            )
            // The server button text is used only if it fits 240dp at some size down to 12sp;
            // otherwise the default text stays at 16sp.
            if (autoSize > 0) {
                subtitleSize = autoSize
                subtitleText = info.displayBtn
            }
        }

        view?.showError(subtitleSize, subtitleText)
    }

    override fun confirm() {
        val info = model.taskPopup
        // This is the same condition as in showSubtitle, so the ad launches only when it was
        // offered; the dialog is dismissed in either case.
        if (info.adRit.isNotEmpty() && info.adTaskKey.isNotEmpty()) {
            launchAd()
        }
        view?.dismiss()
    }

    override fun cancel() {
        view?.dismiss()
    }

    private fun launchAd() {
        // With no attached view or no activity, nothing is launched.
        val activity = view?.getActivity() ?: return
        val extra = JSONObject().also {
            it.put("task_key", model.taskPopup.adTaskKey)
            it.put("ad_rit", model.taskPopup.adRit)
            it.put("ad_alias_position", "box")
        }
        CommonAdLoader.loadRewardVideo(
            activity,
            CommonAdLoader.ExcitingVideoAdRequest(model.taskPopup.adRit, "sign_in"),
            model.taskPopup.adTaskKey,
            null,
            false
        )
    }
}
