package com.alralin.nounsdk.proguard.signindata

import com.bytedance.ug.sdk.luckycat.api.model.ToastContent

internal data class SigninDoneModel2(
    val signinDetailModel: SigninDetailModel? = null,
    val toastContent:  ToastContent? = null
)
