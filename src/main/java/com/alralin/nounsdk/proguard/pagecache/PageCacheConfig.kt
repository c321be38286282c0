package com.alralin.nounsdk.proguard.pagecache

class PageCacheConfig(
    val pageTypes: List<Int>,
    val size: Int,
    val provider: PageCacheProvider
)
