/*
 * Contract for a host that attaches a SignInDialog and can reset.
 */
package com.alralin.nounsdk.proguard.signin

interface DialogHost {
    fun attach(dialog: SignInDialog)

    fun reset()
}
