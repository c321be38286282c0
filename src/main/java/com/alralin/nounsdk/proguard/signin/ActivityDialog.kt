/*
 * Extends SignInDialog with the hosting Activity and Context, plus error, warning and info
 * messages that carry a code.
 */
package com.alralin.nounsdk.proguard.signin

import android.app.Activity
import android.content.Context

interface ActivityDialog : SignInDialog {
    fun getActivity(): Activity?

    fun getContext(): Context

    fun showError(errCode: Int, errMsg: CharSequence)

    fun showWarning(errCode: Int, errMsg: CharSequence)

    fun showInfo(errCode: Int, errMsg: CharSequence)
}
