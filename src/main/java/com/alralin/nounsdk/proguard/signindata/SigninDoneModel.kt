/*
 * The sign-in completion result; without a detail model, completion reports failure.
 */
package com.alralin.nounsdk.proguard.signindata

import com.bytedance.ug.sdk.luckycat.api.model.ToastContent

data class SigninDoneModel(
    val signinDetailModel: SigninDetailModel? = null,
    val toastContent:  ToastContent? = null
)
