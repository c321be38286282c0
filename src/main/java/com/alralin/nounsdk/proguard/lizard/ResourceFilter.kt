package com.alralin.nounsdk.proguard.lizard

interface ResourceFilter {
    fun matches(entity: CacheResource): Boolean
}
