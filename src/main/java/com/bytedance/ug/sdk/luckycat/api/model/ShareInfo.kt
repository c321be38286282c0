package com.bytedance.ug.sdk.luckycat.api.model

import org.json.JSONObject

class ShareInfo(val data: JSONObject) {
    companion object {
        @JvmStatic
        fun extract(data: JSONObject): ShareInfo = ShareInfo(data)
    }
}
