package com.bytedance.pangrowth

fun String.sha256(): ByteArray = sha256(this)

fun ByteArray.toHexString(): String = toHex()
