package com.alralin.nounsdk.proguard.pagecache

object TaskTabUrlHolder {
    @Volatile
    var url: String = ""
        private set

    fun update(url: String?) {
        this.url = url ?: ""
    }
}
