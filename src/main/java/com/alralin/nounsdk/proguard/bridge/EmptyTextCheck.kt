/*
 * Wraps TextUtils.isEmpty as a Kotlin function object behind one shared instance, so null and
 * zero-length strings both count as empty.
 */
package com.alralin.nounsdk.proguard.bridge

import android.text.TextUtils

internal class EmptyTextCheck private constructor() :
    Function1<String?, Boolean> {
    override fun invoke(s: String?): Boolean {
        return isEmptyText(s)
    }

    private fun isEmptyText(s: String?): Boolean {
        return TextUtils.isEmpty(s)
    }

    companion object {
        val instance = EmptyTextCheck()
    }
}
