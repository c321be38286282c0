package com.alralin.nounsdk.proguard.signindata

import com.bytedance.ug.sdk.luckycat.api.model.ToastContent

data class SigninDoneModel2(
    val signinDetailModel: SigninDetailModel? = null,
    val toastContent:  ToastContent? = null
)
