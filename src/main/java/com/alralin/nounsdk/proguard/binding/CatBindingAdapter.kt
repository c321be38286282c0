/*
 * Subclasses AuthEvent without adding or overriding any members.
 */
package com.alralin.nounsdk.proguard.binding

import com.alralin.nounsdk.proguard.auth.AuthEvent

class CatBindingAdapter : AuthEvent()
