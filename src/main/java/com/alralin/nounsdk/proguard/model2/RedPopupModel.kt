/*
 * Holds the settings for one popup (amount, login need, display texts, retain-dialog choice and
 * strategy type) and passes them between Android components as a Parcelable. writeToParcel and
 * createFromParcel share one field order. As a data class it also gets equals, hashCode, copy and
 * toString.
 */
package com.alralin.nounsdk.proguard.model2

import android.os.Parcel
import android.os.Parcelable

data class RedPopupModel(
    val errNo: Int = 0,
    val pop: Boolean = true,
    val amount: Int = 8,
    val needLogin: Boolean = false,
    val displayTitle: String = "",
    val displayUnit: String = "",
    val displayTag: String = "",
    val displayOpenIconUrl: String = "",
    val dialogKey: String = "",
    val showRetainDialog: Boolean = true,
    val retainDisplay: String = "",
    val displayBtn: String = "",
    val taskStrategyType: Int = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RedPopupModel> {
        override fun createFromParcel(parcel: Parcel): RedPopupModel {
            // Booleans are rebuilt from ints, where any non-zero value is true. For example,
            // pop=false is written as 0 and read back as false. Kotlin defaults such as amount = 8
            // never apply here, because every value comes from the parcel.
            return RedPopupModel(
                parcel.readInt(), parcel.readInt() != 0, parcel.readInt(), parcel.readInt() != 0,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readInt() != 0, parcel.readString()!!, parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<RedPopupModel?> {
            return arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each Boolean is written as 1 or 0 to match the != 0 checks in createFromParcel, and the
     * write order must mirror the read order there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errNo)
        parcel.writeInt(if (pop) 1 else 0)
        parcel.writeInt(amount)
        parcel.writeInt(if (needLogin) 1 else 0)
        parcel.writeString(displayTitle)
        parcel.writeString(displayUnit)
        parcel.writeString(displayTag)
        parcel.writeString(displayOpenIconUrl)
        parcel.writeString(dialogKey)
        parcel.writeInt(if (showRetainDialog) 1 else 0)
        parcel.writeString(retainDisplay)
        parcel.writeString(displayBtn)
        parcel.writeInt(taskStrategyType)
    }


}
