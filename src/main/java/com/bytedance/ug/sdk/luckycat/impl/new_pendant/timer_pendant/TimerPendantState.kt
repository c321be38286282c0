/*
 * Holds a progress count and a limit, both starting at zero.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

import com.alralin.nounsdk.proguard.auth.AuthEvent

class TimerPendantState : AuthEvent() {
    var progress: Int = 0
    var limit: Int = 0
}
