/*
 * Reports a user cancellation through onFail, using CODE_USER_CANCEL's first value as the code and
 * its second as the message.
 */
package com.alralin.nounsdk.proguard.signin

import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback

abstract class UserCancelCallback : IGoRewardCallback() {
    open fun reportUserCancel() {
        onFail(CODE_USER_CANCEL.first, CODE_USER_CANCEL.second)
    }
}
