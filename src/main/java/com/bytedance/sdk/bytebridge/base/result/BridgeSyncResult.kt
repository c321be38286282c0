package com.bytedance.sdk.bytebridge.base.result

import org.json.JSONObject

class BridgeSyncResult private constructor(val data: JSONObject) {
    companion object {
        @JvmStatic
        fun createSyncResult(data: JSONObject?): BridgeSyncResult = BridgeSyncResult(data ?: JSONObject())
    }
}
