/*
 * Task that finds template records whose expiry time has passed and removes their cached template
 * data and request entries from the CacheStore. It then deletes those rows from the template
 * database and posts the request through scheduler as its result.
 */
package com.bytedance.news.preload.cache

/**
 * 过期模版清理
 */
class ExpiredTemplateCleanupTask(action: PreloadRequest, dispatcher: PreloadDispatcher, private val cache: CacheStore) : PreloadTask(action, dispatcher) {

    override fun run() {
        // Only template requests are handled; any other request returns with no status change and
        // no result posted.
        if (request !is TemplateRequest) return
        request.setStatus(5)
        var context = TTPreload.getInstance()!!.getContext()
        val expiredTemplates = TemplateCacheManager.getInstance(context).getDao().queryExpired(System.currentTimeMillis())
        if (expiredTemplates.isNotEmpty()) {
            for (expiredTemplate in expiredTemplates) {
                val id = expiredTemplate.templateId
                val tag = expiredTemplate.templateTag
                val key = expiredTemplate.templateKey
                val requestKey = expiredTemplate.requestKey
                //删除模版数据
                cache.remove(StringKey(KeyBuilder.build(id, tag, key)))
                //删除模版请求信息
                cache.remove(StringKey(requestKey))
            }
            //删除数据库做存储的数据
            var context = TTPreload.getInstance()!!.getContext()
            TemplateCacheManager.getInstance(context).getDao().deleteAll(expiredTemplates)
        }
        scheduler.postResult(request)
    }
}
