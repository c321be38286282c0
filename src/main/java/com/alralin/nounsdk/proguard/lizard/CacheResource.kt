package com.alralin.nounsdk.proguard.lizard

import com.alralin.nounsdk.proguard.resourcemodel.ResourceEntity
import java.io.File

class CacheResource(val entity: ResourceEntity, val cacheFile: File)
