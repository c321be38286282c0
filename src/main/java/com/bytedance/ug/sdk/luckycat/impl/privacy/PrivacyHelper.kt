/*
 * Decides whether the privacy dialog is needed and remembers a past agreement in shared
 * preferences. requestPrivacyAgreement calls onAgree at once when the user already agreed, when
 * the experiment turns the policy off, or when there is no content. Otherwise it opens
 * PrivacyDialogActivity with a wrapper callback that saves the agreement after forwarding onAgree.
 */
package com.bytedance.ug.sdk.luckycat.impl.privacy

import android.app.Activity
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.SharePrefHelper
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig

object PrivacyHelper {

    /**
     * This is read once, when the object is first used. After that it changes only through the
     * wrapper's onAgree.
     */
    private var privacyAgreed = SharePrefHelper.getInstance().getPref("is_privacy_agree", false)

    fun requestPrivacyAgreement(context: Activity, callback: PrivacyDialogActivity.AgreementCallback) {
        val privacyContent = ExperimentConfig.privacyPolicyContent
        Logger.d("PrivacyHelper", "isPrivacyAgree = $privacyAgreed, setting = ${ExperimentConfig.isShowPrivacyPolicy}, privacyContent = $privacyContent")

        if (privacyAgreed || !ExperimentConfig.isShowPrivacyPolicy || TextUtils.isEmpty(privacyContent)) {
            callback.onAgree()
        } else {
            val wrapperCallback = PrivacyHelperCallback(callback)
            PrivacyDialogActivity.startActivity(context, privacyContent, wrapperCallback)
        }
    }

    private class PrivacyHelperCallback(
        private val callback: PrivacyDialogActivity.AgreementCallback
    ) : PrivacyDialogActivity.AgreementCallback {
        override fun onAgree() {
            callback.onAgree()
            // The caller's callback runs before the flag and preference are updated. A callback
            // that calls requestPrivacyAgreement again from here would still see privacyAgreed as
            // false.
            privacyAgreed = true
            SharePrefHelper.getInstance().setPref("is_privacy_agree", privacyAgreed)
            Logger.d("PrivacyHelper", "onAgree.")
        }

        override fun onDisagree() {
            callback.onDisagree()
            Logger.d("PrivacyHelper", "onDisagree.")
        }
    }
}
