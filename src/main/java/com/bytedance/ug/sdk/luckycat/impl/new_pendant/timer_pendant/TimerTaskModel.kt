/*
 * A Parcelable value object that holds the parsed timer task: the viewing interval, the remaining
 * task count, the ad rit and two reward amounts. The parcel constructor reads fields in the same
 * order that writeToParcel writes them, and CREATOR uses that constructor to rebuild instances.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant

import android.os.Parcel
import android.os.Parcelable

class TimerTaskModel() : Parcelable {
    var videoViewingDuration: Int = 0
    var residualTaskCount: Int = 0
    /**
     * Null when the task had no play conf. It may also be an empty string, and it is written and
     * read as a nullable string.
     */
    var adRit: String? = null
    var availableGettingCashMaxAmount: Int = 0
    var availableGettingCashMaxExp: Int = 0

    /**
     * Reads must follow the write order exactly: two amounts, then the count, then the duration,
     * then adRit. Reordering either method on its own would swap values between fields.
     */
    constructor(parcel: Parcel) : this() {
        availableGettingCashMaxAmount = parcel.readInt()
        availableGettingCashMaxExp = parcel.readInt()
        residualTaskCount = parcel.readInt()
        videoViewingDuration = parcel.readInt()
        adRit = parcel.readString()
    }

    override fun toString(): String {
        return """ShortPlayTimerTaskModel
            [availableGettingCashMaxAmount = $availableGettingCashMaxAmount, availableGettingCashMaxExp = $availableGettingCashMaxExp,
            residualTaskCount = $residualTaskCount, videoViewingDuration = $videoViewingDuration, adRit = $adRit]
        """.trimIndent()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(availableGettingCashMaxAmount)
        parcel.writeInt(availableGettingCashMaxExp)
        parcel.writeInt(residualTaskCount)
        parcel.writeInt(videoViewingDuration)
        parcel.writeString(adRit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimerTaskModel> {
        override fun createFromParcel(parcel: Parcel): TimerTaskModel {
            return TimerTaskModel(parcel)
        }

        override fun newArray(size: Int): Array<TimerTaskModel?> {
            return arrayOfNulls(size)
        }
    }
}
