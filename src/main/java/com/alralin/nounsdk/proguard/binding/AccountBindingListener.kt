/*
 * Callbacks fired when an account binding check begins and ends.
 */
package com.alralin.nounsdk.proguard.binding

interface AccountBindingListener {
    fun onBindStart()
    fun onBindEnd()
}
