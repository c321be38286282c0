/*
 * Wraps one message string so it can be passed in a Parcel.
 */
package com.bytedance.ug.sdk.detect

import android.os.Parcel
import android.os.Parcelable

data class RuntimeInfo(val msg: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RuntimeInfo> {
            override fun createFromParcel(parcel: Parcel): RuntimeInfo {
                // Reads back the single string that writeToParcel wrote, and the !! relies on msg
                // having a non-null type.
                return RuntimeInfo(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<RuntimeInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
