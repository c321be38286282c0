/*
 * The contract for turning a request into a signed copy, used by SignManager and its strategies.
 */
package com.alralin.nounsdk.proguard.sign

import com.bytedance.pangrowth.net.k3.Request

internal interface SignStrategy {
    fun sign(origin: Request): Request
}
