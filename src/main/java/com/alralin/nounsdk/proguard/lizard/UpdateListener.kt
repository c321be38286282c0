package com.alralin.nounsdk.proguard.lizard

import com.alralin.nounsdk.proguard.resourcemodel.ResourceEntity

interface UpdateListener {
    fun onFinish(result: UpdateResult?)

    fun onDownloadStart(entity: ResourceEntity?)

    fun onDownloadFinish(result: DownloadResult?)
}
