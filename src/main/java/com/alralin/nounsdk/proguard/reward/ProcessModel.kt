/*
 * Immutable task progress counters plus a raw status code that can be written to and rebuilt from
 * a Parcel; the private status is seen only through the derived processStatus.
 */
package com.alralin.nounsdk.proguard.reward

import android.os.Parcel
import android.os.Parcelable

@Suppress("StringLiteralDuplication")
data class ProcessModel(
    val limits: Int,
    val actionTimes: Int,
    val times: Int,
    val maxRewardTimes: Int,
    private val status: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProcessModel> = ProcessModelCreator()
    }

    /**
     * Maps 2 to End and 1 to Available; every other value, including the 0 that optInt gives for a
     * missing field, becomes NotEnough.
     */
    val processStatus: ProcessStatus
        get() = if (status == 2) {
            ProcessStatus.End
        } else if (status == 1) {
            ProcessStatus.Available
        } else {
            ProcessStatus.NotEnough
        }

    class ProcessModelCreator : Parcelable.Creator<ProcessModel> {
        /**
         * Reads five ints in the same order writeToParcel writes them; reordering either side
         * would silently swap fields.
         */
        override fun createFromParcel(parcel: Parcel): ProcessModel {
            return ProcessModel(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ProcessModel?> {
            return arrayOfNulls(size)
        }

    }

    enum class ProcessStatus {
        Available,
        NotEnough,
        End
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(limits)
        dest.writeInt(actionTimes)
        dest.writeInt(times)
        dest.writeInt(maxRewardTimes)
        dest.writeInt(status)
    }
}
