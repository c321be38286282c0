/*
 * Holds one ad's ecpm value with its channel, slot id, type and extra JSON.
 */
package com.bytedance.alralin.reward.api

import org.json.JSONObject

data class EcpmInfo(
    val adnName: String,//渠道类型
    val ecpm: String,
    val slotId: String,//广告id
    val adRitType: String,
    val extra: JSONObject = JSONObject()
)
