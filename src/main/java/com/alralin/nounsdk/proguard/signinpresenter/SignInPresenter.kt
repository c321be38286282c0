/*
 * Hosts the sign-in dialog. attach binds the current detail model to the view and shows the reward
 * row with today's zero-based index. completeTask reports the check-in through SignDoneApi. On
 * success it logs the done event, rebinds the view, notifies the caller and shows the server
 * toast. Errors are passed straight to the caller.
 */
package com.alralin.nounsdk.proguard.signinpresenter

import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.signin.DialogHost
import com.alralin.nounsdk.proguard.signin.JsonResultCallback
import com.alralin.nounsdk.proguard.signin.SignDoneApi
import com.alralin.nounsdk.proguard.signin.SignDoneCallback
import com.alralin.nounsdk.proguard.signin.SignInDialog
import com.alralin.nounsdk.proguard.signindata.SigninDetailModel
import com.alralin.nounsdk.proguard.signindata.SigninDoneModel
import org.json.JSONObject

class SignInPresenter(model: SigninDetailModel) : DialogHost {
    /**
     * This is mutable because completeTask may replace it with the detail returned by the server.
     */
    var model: SigninDetailModel = model
    private var view: SignInDialog? = null

    override fun attach(view: SignInDialog) {
        this.view = view
        view.bindCallback(model)
        this.view?.showRewards(model.dayList, model.today - 1, model.isSigned)
    }

    override fun reset() {
        this.view = null
    }

    fun completeTask(callback: JsonResultCallback) {
        SignDoneApi.request(null, object : SignDoneCallback {
            override fun onSuccess(doneModel: SigninDoneModel) {
                LuckyCatConfigManager.getInstance().onAppLogEvent("do_task_done", JSONObject().also {
                    it.put("task_name", "sign_in")
                    it.put("source", "client")
                })
                // A returned detail replaces the model only when it has the same day and is
                // already signed; otherwise the old model is rebound. When no detail is returned,
                // the view is not rebound at all.
                doneModel.signinDetailModel?.let { detail ->
                    if (detail.today == model.today && detail.isSigned) {
                        model = detail
                        view?.bindCallback(model)
                    } else {
                        view?.bindCallback(model)
                    }
                }
                callback.onSuccess(null)
                LuckyCatConfigManager.getInstance().showLuckyCatToast(
                    InnerManager.getContext().applicationContext,
                    doneModel.toastContent
                )
            }

            override fun onError(code: Int, msg: String?) {
                callback.onError(code, msg)
            }
        })
    }
}
