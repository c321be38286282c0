package com.bytedance.news.preload.cache

/** A template's cached data in the database: its request key, template id/tag/key and expiry time (ms). */
data class PreloadRecord(
    val requestKey: String,
    val templateId: String,
    val templateTag: String,
    val templateKey: String,
    val expireTime: Long,
)
