/*
 * One prize node from the wx_lucky_draw_nodes list, which can be written to and rebuilt from a
 * Parcel.
 */
package com.alralin.nounsdk.proguard.reward

import android.os.Parcel
import android.os.Parcelable

data class WxNode(
    val no: Int,
    val rewardType: String,
    val rewardAmount: Int,
    val desc: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WxNode> = WxNodeCreator()
    }

    class WxNodeCreator : Parcelable.Creator<WxNode> {
        /**
         * Field order mirrors writeToParcel. The !! calls rely on both strings having been written
         * non-null, which the non-null constructor types ensure.
         */
        override fun createFromParcel(parcel: Parcel): WxNode {
            return WxNode(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WxNode?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(no)
        dest.writeString(rewardType)
        dest.writeInt(rewardAmount)
        dest.writeString(desc)
    }
}
