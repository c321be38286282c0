package com.alralin.nounsdk.proguard.network

import java.io.OutputStream

interface NetworkClient {
    val host: String

    fun fetchContent(url: String): String

    fun download(url: String, outputStream: OutputStream): Boolean

    fun log(level: Int, message: String, throwable: Throwable?)
}
