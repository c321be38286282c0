/*
 * Fetches the user's daily sign-in detail and, depending on whether today is already signed and on
 * the sign-in type, either shows a dialog or completes the sign-in task directly.
 * fetchSigninDetail fetches the model and routes it, showSignIn takes a model the caller already
 * holds, and checkSigninStatus only reports whether sign-in is still open. showByType is the
 * single dispatch point for both showing paths. Every dialog path first checks that the context
 * resolves to a live activity, and otherwise fails through reportContextIllegal.
 */
package com.alralin.nounsdk.proguard.signin

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.impl.signin.view.RadicalSigninDialog
import com.bytedance.ug.sdk.luckycat.impl.signin.view.SigninDailyDialog
import com.bytedance.ug.sdk.luckycat.impl.signin.view.SigninDoneDialog
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.bridge.SigninCallback
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.signinpresenter.SignInDialogPresenter
import com.alralin.nounsdk.proguard.signinpresenter.SignInPresenter
import com.alralin.nounsdk.proguard.event2.EventReporter
import com.alralin.nounsdk.proguard.signindata.SigninDetailModel
import com.alralin.nounsdk.proguard.signindata.SigninDoneModel
import org.json.JSONObject

internal object SigninHelper {

    /**
     * The adapter gives the raw callback the UserCancelCallback type that the dialog paths
     * require, while fetch errors go straight to the raw callback.
     */
    fun fetchSigninDetail(context: Context, callback: IGoRewardCallback) {
        val wrappedCb = GoRewardCallbackAdapter(callback)
        SignInDetailApi.fetch(
            SigninDetailCallback(context, wrappedCb, callback)
        )
    }

    /**
     * Every early exit here ends with onSigninEnd rather than onFail.
     */
    fun showSignIn(model: SigninDetailModel?, callback: SigninCallback) {
        if (model == null) {
            Logger.e("SigninHelper", "invoke luckycatShowSignIn model is null")
            callback.onSigninEnd(SignInStatus.STATUS_SIGNIN_MODEL_EMPTY)
            return
        }
        Logger.i("SigninHelper", "invoke luckycatShowSignIn type is ${model.signinType}")
        // Only the large-reward type passes, so the direct and radical branches of showByType are
        // never reached from this entry point.
        if (model.signinType != SigninDetailModel.SigninType.LargeRewardSigninType) {
            // 弹层只接受常规签到
            Logger.e("SigninHelper", "invoke luckycatShowSignIn type is invalid")
            callback.onSigninEnd(SignInStatus.STATUS_SIGNIN_MODEL_INVALID)
            return
        }
        // If the reference yields no activity, the same empty-model status is reported as for a
        // null model.
        val activityRef = callback.contextRef
        val activity = activityRef.get()
        if (activity == null) {
            Logger.e("SigninHelper", "invoke luckycatShowSignIn model is null")
            callback.onSigninEnd(SignInStatus.STATUS_SIGNIN_MODEL_EMPTY)
            return
        }
        showByType(activity, model, callback)
    }

    /**
     * Reports true when the fetched model is not yet signed, meaning sign-in is still available; a
     * fetch error also reports false, so callers cannot tell an error from an already-signed day.
     */
    fun checkSigninStatus(callback: (Boolean, String) -> Unit) {
        SignInDetailApi.fetch(CheckSigninStatusCallback(callback))
    }

    /**
     * The noun type is refused with -1 before anything else. A signed day gets a completed-state
     * dialog, and an unsigned day picks the direct request, the radical dialog or the large-reward
     * dialog by type.
     */
    private fun showByType(context: Context, model: SigninDetailModel, callback: UserCancelCallback) {
        if (model.signinType == SigninDetailModel.SigninType.NounSigninType) {
            callback.onFail(-1, "illegal type")
            return
        }

        if (model.isSigned) {
            // A signed large-reward day reuses the daily dialog with the cancel-aware callback;
            // every other signed type gets the plain done dialog.
            val dialog = if (model.signinType is SigninDetailModel.SigninType.LargeRewardSigninType) {
                SigninDailyDialog(context, SignInPresenter(model), callback)
            } else {
                SigninDoneDialog(context, SignInDialogPresenter(model))
            }

            val activity = ContextUtils.getActivity(context)
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                dialog.show()
                // 签到已完成弹窗暴露成功
                if (dialog is IExposeView) {
                    callback.onSuccess(
                        null,
                        dialog
                    )
                }
            } else {
                reportContextIllegal(callback)
            }
        } else {
            when (model.signinType) {
                is SigninDetailModel.SigninType.DirectSigninType -> {
                    requestTaskDone(context, callback)
                }

                is SigninDetailModel.SigninType.RadicalSigninType -> {
                    showRadicalSignin(context, model, callback)
                }

                is SigninDetailModel.SigninType.LargeRewardSigninType -> {
                    showLargeRewardSignin(context, model, callback)
                }

                else -> {}
            }
        }
    }

    private fun showRadicalSignin(context: Context, model: SigninDetailModel, callback: UserCancelCallback) {
        val activity = ContextUtils.getActivity(context)
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            RadicalSigninDialog(context).show(model, callback)
        } else {
            reportContextIllegal(callback)
        }
    }

    private fun showLargeRewardSignin(context: Context, model: SigninDetailModel, callback: UserCancelCallback) {
        val activity = ContextUtils.getActivity(context)
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            SigninDailyDialog(context, SignInPresenter(model), callback).show()
        } else {
            reportContextIllegal(callback)
        }
    }

    /**
     * The request event is logged before the call, so it appears even when the request later
     * fails.
     */
    private fun requestTaskDone(context: Context, callback: UserCancelCallback) {
        EventReporter.report(
            "task_done_request",
            "task_name" to "sign_in",
            "enter_from" to "go_reward"
        )
        SignDoneApi.request(null, TaskDoneHandler(callback, context))
    }

    /**
     * SigninCallback callers also get the unknown end status, so showSignIn callers learn that the
     * flow ended.
     */
    private fun reportContextIllegal(callback: IGoRewardCallback) {
        callback.onFail(IGoRewardCallback.CODE_CONTEXT_ILLEGAL.first, IGoRewardCallback.CODE_CONTEXT_ILLEGAL.second)
        if (callback is SigninCallback) {
            callback.onSigninEnd(SignInStatus.STATUS_UNKNOWN)
        }
    }

    /**
     * Success is routed through the adapted callback into showByType, and failure goes to the
     * original callback with a prefixed message.
     */
    private class SigninDetailCallback(
        private val context: Context,
        private val wrappedCb: UserCancelCallback,
        private val callback: IGoRewardCallback
    ) : SignInCallback {

        override fun onSuccess(model: SigninDetailModel) {
            Logger.d("SigninHelper", "signin detail success $model")
            showByType(context, model, wrappedCb)

        }

        override fun onError(code: Int, msg: String) {
            Logger.d("SigninHelper", "signin detail fail $code $msg")
            callback.onFail(code, "签到状态查询失败 $msg")
        }
    }

    private class CheckSigninStatusCallback(
        private val callback: (Boolean, String) -> Unit
    ) : SignInCallback {

        override fun onSuccess(model: SigninDetailModel) {
            callback(!model.isSigned, "")
        }

        override fun onError(code: Int, msg: String) {
            callback(false, "")
            Logger.d("SigninHelper", "checkSigninStatus onFailed $code $msg")
        }
    }

    /**
     * Logs the task-done event, shows the done dialog if the activity is alive, and then refreshes
     * the wallet.
     */
    private class TaskDoneHandler(
        private val callback: UserCancelCallback,
        private val context: Context
    ) : SignDoneCallback {
        override fun onSuccess(doneModel: SigninDoneModel) {
            val model = doneModel.signinDetailModel
            if (model != null) {
                val dialog = SigninDoneDialog(context, SignInDialogPresenter(model))
                LuckyCatConfigManager.getInstance().onAppLogEvent(
                    "do_task_done",
                    JSONObject().apply {
                        put("task_name", "sign_in")
                        put("source", "client")
                    }
                )
                val activity = ContextUtils.getActivity(context)
                if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                    // 签到已完成弹窗暴露成功
                    callback.onSuccess(null, dialog)
                    dialog.show()
                } else {
                    reportContextIllegal(callback)
                }

                // Runs whenever a detail model came back, even if the dialog could not be shown.
                ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
            } else {
                // Without a detail model there is no dialog, no event and no wallet refresh, only
                // failure with -1.
                callback.onFail(-1, null)
            }
        }

        override fun onError(code: Int, msg: String?) {
            callback.onFail(code, msg)
            EventReporter.report("do_task_fail", "task_name" to "sign_in", "code" to code)
        }

    }

    /**
     * Lets a plain IGoRewardCallback be passed where a UserCancelCallback is required, forwarding
     * success and failure unchanged.
     */
    private class GoRewardCallbackAdapter(private val callback: IGoRewardCallback) : UserCancelCallback() {
        override fun onSuccess(extra: JSONObject?, exposeView: IExposeView?) {
            callback.onSuccess(extra, exposeView)
        }

        override fun onFail(code: Int, msg: String?) {
            callback.onFail(code, msg)
        }
    }
}
