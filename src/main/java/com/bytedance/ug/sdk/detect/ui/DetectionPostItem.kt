/*
 * Carries one detection result (title, description, severity) across an Intent as a Parcelable;
 * writeToParcel and CREATOR must use the same field order, and the level travels as its enum name.
 */
package com.bytedance.ug.sdk.detect.ui

import android.os.Parcel
import android.os.Parcelable

data class DetectionPostItem(val title: String, val desc: String, val level: Level) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(level.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DetectionPostItem> {
            override fun createFromParcel(parcel: Parcel): DetectionPostItem {
                // Reads the fields back in write order; a null string fails the !!, and a name not
                // found in Level makes valueOf throw.
                return DetectionPostItem(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        Level.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<DetectionPostItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
