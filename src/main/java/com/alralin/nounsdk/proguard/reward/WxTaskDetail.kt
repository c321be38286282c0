/*
 * Parcels the withdrawal progress-bar popup data by hand. writeToParcel writes the process model,
 * then a presence flag and count for nodes, then taskKey and rit. TaskDetailCreator, exposed as
 * CREATOR, reads them back in exactly that order.
 */
package com.alralin.nounsdk.proguard.reward

import android.os.Parcel
import android.os.Parcelable

/**
 * 提现进度条弹窗数据
 */
data class WxTaskDetail(
    val processModel: ProcessModel,
    val nodes: List<WxNode>?,
    var taskKey: String = "",
    var rit: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This field order must match createFromParcel; writing out of step would misread every
        // later field.
        processModel.writeToParcel(dest, 0)
        // The 1/0 flag keeps null nodes distinct from an empty list across the parcel.
        if (nodes != null) {
            dest.writeInt(1)
            dest.writeInt(nodes.size)
            nodes.forEach { it.writeToParcel(dest, 0) }
        } else {
            dest.writeInt(0)
        }
        dest.writeString(taskKey)
        dest.writeString(rit)
    }

    class TaskDetailCreator : Parcelable.Creator<WxTaskDetail> {
        override fun createFromParcel(source: Parcel): WxTaskDetail {
            val processModel = ProcessModel.CREATOR.createFromParcel(source)
            // 读取 List<WxNode>，先读是否为空的标记，再读长度
            val nodes = source.let { parcel ->
                return@let if (parcel.readInt() != 0) {
                    val wxNodeLen = parcel.readInt()
                    val wxNodes = ArrayList<WxNode>(wxNodeLen)
                    repeat(wxNodeLen) {
                        wxNodes.add(WxNode.CREATOR.createFromParcel(parcel))
                    }
                    wxNodes
                } else {
                    null
                }
            }
            val taskKey = source.readString()
            val rit = source.readString()
            // The !! asserts that both strings were written non-null, which holds because the
            // class fields are non-nullable String.
            return WxTaskDetail(processModel, nodes, taskKey!!, rit!!)
        }

        override fun newArray(size: Int): Array<WxTaskDetail?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WxTaskDetail> = TaskDetailCreator()
    }
}
