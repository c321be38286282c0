package com.alralin.nounsdk.proguard.device

import com.alralin.nounsdk.api.utils.NounLogger
import org.json.JSONObject

/**
 * 错误码解析工具类
 * 
 * 统一处理 API 响应中的错误码和错误信息解析
 */
object ErrorCodeUtils {

    /**
     * 解析 API 错误码
     * 
     * - 标准错误码（err_no）：直接返回
     * - code 字段如 PC401, PC403：返回 "PC" 之后的数字
     *     
     * @param response API 响应 JSON
     * @return 错误码，解析失败返回 -1
     */
    fun getIntErrorCode(response: JSONObject): Int {
        try {
            // 优先检查标准错误码字段
            if (response.has("err_no")) {
                // optInt gives 0 for a non-numeric err_no, which isSuccess reads as success.
                return response.optInt("err_no")
            } else if (response.has("code")) {
                // 处理非标准错误码，如 "PC401", "PC403"
                val codeString = response.optString("code")
                if (codeString.startsWith("PC")) {
                    // For example, "PC401" gives 401. A non-numeric suffix throws and ends in -1.
                    // A code without the PC prefix also returns -1.
                    return codeString.substringAfter("PC").toInt()
                }
            }
        } catch (e: Throwable) {
            NounLogger.d("ResponseUtils", "getIntErrorCode", e)
        }
        return -1
    }

    /**
     * 解析 API 错误信息
     * 
     * @param response API 响应 JSON
     * @return 错误信息，没有时返回空字符串
     */
    fun getErrorMessage(response: JSONObject): String {
        return when {
            // message wins over err_tips when both are present.
            response.has("message") -> response.optString("message")
            response.has("err_tips") -> response.optString("err_tips")
            else -> ""
        }
    }
}
