/*
 * Callback that receives the newbie red-packet popup model, or a failure code with message.
 */
package com.alralin.nounsdk.proguard.callback

import com.alralin.nounsdk.proguard.model2.RedPopupModel

interface TaskRewardListener {
    fun onSuccess(success: RedPopupModel)
    fun onFailed(errr : Int,err : String)
}
