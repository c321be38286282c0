package com.bytedance.ug.sdk.detect

import android.os.Parcelable

@kotlinx.parcelize.Parcelize
data class RuntimeInfo(val msg: String) : Parcelable
