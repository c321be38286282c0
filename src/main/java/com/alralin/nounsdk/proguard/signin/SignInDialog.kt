/*
 * Dialog that binds a sign-in model, lists day rewards with today's index and completion state,
 * and shows or dismisses itself.
 */
package com.alralin.nounsdk.proguard.signin

import com.alralin.nounsdk.proguard.signindata.DayReward
import com.alralin.nounsdk.proguard.signindata.SigninDetailModel

interface SignInDialog {
    fun bindCallback(model: SigninDetailModel)

    fun showRewards(rewardList: List<DayReward>, todayIndex: Int, isComplete: Boolean)

    fun show()

    fun dismiss()
}
