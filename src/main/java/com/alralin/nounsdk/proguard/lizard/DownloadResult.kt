package com.alralin.nounsdk.proguard.lizard

import com.alralin.nounsdk.proguard.resourcemodel.ResourceEntity

class DownloadResult(val code: Int, val entity: ResourceEntity, val duration: Long)
