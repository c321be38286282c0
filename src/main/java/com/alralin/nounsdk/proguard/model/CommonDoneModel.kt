/*
 * Holds the outcome of a reward-completion request and carries it between Android components as a
 * Parcelable. The reward result (number, tips, type, amount), ad settings, display texts,
 * bottom-button schema, withdraw details and take-cash settings are all flat Int, String or
 * Boolean fields. writeToParcel and CREATOR.createFromParcel must walk the fields in exactly the
 * same order and with matching read and write types. If one changes without the other, every later
 * field is read from the wrong slot. showAd is stored as an int through the Boolean.toInt helper.
 */
package com.alralin.nounsdk.proguard.model

import android.os.Parcel
import android.os.Parcelable

data class CommonDoneModel(
    val rewardNo: Int = 0,
    val rewardTips: String = "",
    val rewardType: String = "",
    val rewardAmount: Int = 0,
    val showAd: Boolean = false,
    val adAmount: Int = 0,
    val adRit: Int = 0,
    val adTaskKey: String = "",
    val displayBtn: String = "",
    val displayTag: String = "",
    val displayTitleFirst: String = "",
    val displayTitleSecond: String = "",
    val displayBottomBtn: String = "",
    val bottomBtnSchema: String = "",
    val withdrawDisplay: String = "",
    val withdrawKey: String = "",
    val withdrawAmount: Int = 0,
    val takeCashType: Int = 1,
    val takeCashRit: Int = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommonDoneModel> {
            // Reads the fields in the order writeToParcel wrote them. Each String was written from
            // a non-null property, so the non-null assertions hold for parcels written by this
            // class.
            override fun createFromParcel(parcel: Parcel): CommonDoneModel {
                return CommonDoneModel(
                    rewardNo = parcel.readInt(),
                    rewardTips = parcel.readString()!!,
                    rewardType = parcel.readString()!!,
                    rewardAmount = parcel.readInt(),
                    showAd = parcel.readInt() != 0,
                    adAmount = parcel.readInt(),
                    adRit = parcel.readInt(),
                    adTaskKey = parcel.readString()!!,
                    displayBtn = parcel.readString()!!,
                    displayTag = parcel.readString()!!,
                    displayTitleFirst = parcel.readString()!!,
                    displayTitleSecond = parcel.readString()!!,
                    displayBottomBtn = parcel.readString()!!,
                    bottomBtnSchema = parcel.readString()!!,
                    withdrawDisplay = parcel.readString()!!,
                    withdrawKey = parcel.readString()!!,
                    withdrawAmount = parcel.readInt(),
                    takeCashType = parcel.readInt(),
                    takeCashRit = parcel.readInt()
                )
            }

            // Returns an array of nulls for the Parcelable framework to fill when it unparcels
            // arrays of this type.
            override fun newArray(size: Int): Array<CommonDoneModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The sequence here is the wire layout: seven ints and eleven strings (with showAd counted as
     * an int), in the same order the creator reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rewardNo)
        parcel.writeString(rewardTips)
        parcel.writeString(rewardType)
        parcel.writeInt(rewardAmount)
        parcel.writeInt(showAd.toInt())
        parcel.writeInt(adAmount)
        parcel.writeInt(adRit)
        parcel.writeString(adTaskKey)
        parcel.writeString(displayBtn)
        parcel.writeString(displayTag)
        parcel.writeString(displayTitleFirst)
        parcel.writeString(displayTitleSecond)
        parcel.writeString(displayBottomBtn)
        parcel.writeString(bottomBtnSchema)
        parcel.writeString(withdrawDisplay)
        parcel.writeString(withdrawKey)
        parcel.writeInt(withdrawAmount)
        parcel.writeInt(takeCashType)
        parcel.writeInt(takeCashRit)
    }
}
