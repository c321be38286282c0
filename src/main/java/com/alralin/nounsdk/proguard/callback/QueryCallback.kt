package com.alralin.nounsdk.proguard.callback

import com.alralin.nounsdk.proguard.entity.LoginRecord

interface QueryCallback {
    fun onSuccess(record: LoginRecord)

    fun onFailure(code: Int, message: String?)
}
