/*
 * Ad reward settings plus the button text and three title texts shown by a task popup.
 */
package com.alralin.nounsdk.proguard.signindata

data class TaskPopup(
    val adRit: String,
    val adTaskKey: String,
    val adRewardType: String,
    val adRewardAmount: Int,
    val displayBtn: String,
    val displayTitleFirst: String,
    val displayTitleSecond: String,
    val displayTitleThird: String
)
