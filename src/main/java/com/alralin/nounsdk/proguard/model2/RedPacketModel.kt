/*
 * Holds one set of reward, incentive-ad, display and withdrawal values and passes it between
 * Android components as a Parcelable. writeToParcel writes all 22 fields in constructor order.
 * CREATOR.createFromParcel reads them back in that same order and hands them to the constructor by
 * position, so the constructor, the writes and the reads must keep one order. Only
 * rewardTotalAmount and rewardTotalGoldAmount can change after construction.
 */
package com.alralin.nounsdk.proguard.model2

import android.os.Parcel
import android.os.Parcelable

class RedPacketModel(
    val rewardNo: Int = 0,
    val rewardTips: String = "",
    val rewardType: String = "",
    val rewardAmount: Int = 0,
    val adAmount: Int = 0,
    val adRit: Int = 0,
    val adTaskKey: String = "",
    val displayBtn: String = "",
    val displayTag: String = "",
    val displayUnit: String = "",
    val displayTitleFirst: String = "",

    val withdrawDisplay: String = "",
    val withdrawTaskKey0: String = "",
    val withdrawAmount0: Int = 0,
    val withDrawTaskKey1: String = "",
    val withdrawAmount1: Int = 0,
    val takeCashType: Int = 1,
    val takeCashRit: Int = 0,
    val taskPopupRewardType:String ="",
    val taskStrategyType:Int = 0,              // 本任务弹窗策略
    var rewardTotalAmount:Int = 0 ,
    var rewardTotalGoldAmount:Int = 0, //总金币数
) : Parcelable {
    /**
     * Because the companion is named CREATOR, Kotlin exposes it as a static CREATOR field, which
     * is where Android looks for a Parcelable's factory.
     */
    companion object CREATOR : Parcelable.Creator<RedPacketModel> {
        override fun createFromParcel(parcel: Parcel): RedPacketModel {
            // Each readString()!! expects a non-null string, which holds for parcels from
            // writeToParcel because every String field is non-null. A new field needs its read at
            // the matching position, so a new trailing Int needs a trailing readInt().
            return RedPacketModel(
                parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<RedPacketModel?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Prints the fields up to takeCashRit on four lines. trimMargin strips each leading margin up
     * to the '|' and drops the blank last line. displayUnit and the last four fields are not
     * printed.
     */
    override fun toString(): String {
        return """RedPacketModel(rewardNo = $rewardNo, rewardTips = $rewardTips, rewardType = $rewardType, rewardAmount = $rewardAmount,
           | adAmount = $adAmount, adRit = $adRit, adTaskKey = $adTaskKey, displayBtn = $displayBtn, displayTag = $displayTag, displayTitleFirst =
           |  $displayTitleFirst,  withdrawDisplay = $withdrawDisplay, withdrawTaskKey0 = $withdrawTaskKey0, withdrawAmount0 = $withdrawAmount0, 
           |  withDrawTaskKey1 = $withDrawTaskKey1, withdrawAmount1 = $withdrawAmount1, takeCashType = $takeCashType, takeCashRit = $takeCashRit)
        """.trimMargin()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * flags is not used. The two var totals are written with whatever values they hold when this
     * is called.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rewardNo)
        parcel.writeString(rewardTips)
        parcel.writeString(rewardType)
        parcel.writeInt(rewardAmount)
        parcel.writeInt(adAmount)
        parcel.writeInt(adRit)
        parcel.writeString(adTaskKey)
        parcel.writeString(displayBtn)
        parcel.writeString(displayTag)
        parcel.writeString(displayUnit)
        parcel.writeString(displayTitleFirst)

        parcel.writeString(withdrawDisplay)
        parcel.writeString(withdrawTaskKey0)
        parcel.writeInt(withdrawAmount0)
        parcel.writeString(withDrawTaskKey1)
        parcel.writeInt(withdrawAmount1)
        parcel.writeInt(takeCashType)
        parcel.writeInt(takeCashRit)
        parcel.writeString(taskPopupRewardType)
        parcel.writeInt(taskStrategyType)
        parcel.writeInt(rewardTotalAmount)
        parcel.writeInt(rewardTotalGoldAmount)
    }

}
