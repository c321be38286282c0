/*
 * Holds the amounts and display texts of a red-packet reward and passes them across Android Parcel
 * boundaries. writeToParcel and createFromParcel must use the same field order and types, because
 * a Parcel is read back in sequence with no field names.
 */
package com.bytedance.ug.sdk.luckycat.api.model

import android.os.Parcel
import android.os.Parcelable

data class RedPacketRewardResult @JvmOverloads constructor(
    var currentAmount: Int = 16,
    var rewardType: String = "",
    var displayUnit: String = "",
    var displayBtn: String = "",
    var displayTitleFirst: String = "",
    var displayTitleSecond: String = "",
    var displayTitleThird: String = "",
    var rewardTotalAmount: Int = 0,
    var rewardTotalGoldAmount: Int = 0,
    var gold: Int = 0,
    var amount: Int = 0,
    var taskStrategyType: Int = 0,
) : Parcelable {

    /**
     * Writes twelve values in declaration order: one Int, six Strings, then five Ints. Any new
     * field must go at the matching position in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currentAmount)
        parcel.writeString(rewardType)
        parcel.writeString(displayUnit)
        parcel.writeString(displayBtn)
        parcel.writeString(displayTitleFirst)
        parcel.writeString(displayTitleSecond)
        parcel.writeString(displayTitleThird)
        parcel.writeInt(rewardTotalAmount)
        parcel.writeInt(rewardTotalGoldAmount)
        parcel.writeInt(gold)
        parcel.writeInt(amount)
        parcel.writeInt(taskStrategyType)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RedPacketRewardResult> {
        override fun createFromParcel(parcel: Parcel): RedPacketRewardResult {
            // Reads the values by position into the constructor. Each !! relies on the writer
            // having stored non-null Strings.
            return RedPacketRewardResult(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<RedPacketRewardResult?> {
            return arrayOfNulls(size)
        }
    }
}
