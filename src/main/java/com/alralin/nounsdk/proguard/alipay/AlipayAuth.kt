package com.alralin.nounsdk.proguard.alipay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.alipay2.AlipayAuthBean
import com.alralin.nounsdk.proguard.calendar.ResultCallback
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import com.bytedance.ug.sdk.luckycat.utils.ActivityStackUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

object AlipayAuth {
    private const val ALIPAY_PACKAGE = "com.eg.android.AlipayGphone"
    private const val ALIPAY_DOWNLOAD_URL = "https://d.alipay.com"
    private const val AUTH_TASK_CLASS = "com.alipay.sdk.app.AuthTask"

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun isAlipayInstalled(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return try {
            context.packageManager.getPackageInfo(ALIPAY_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun openAlipayViaWeb(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ALIPAY_DOWNLOAD_URL))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun authorize(sign: String?, callback: ResultCallback<AlipayAuthBean>) {
        val activity: Activity? = ActivityStackUtils.getTopActivity()
        if (activity == null) {
            callback.onResult(null, -2, "no top activity")
            return
        }
        TaskExecutor.execute {
            val result = try {
                val taskClass = Class.forName(AUTH_TASK_CLASS)
                val task = taskClass.getConstructor(Activity::class.java).newInstance(activity)
                @Suppress("UNCHECKED_CAST")
                taskClass.getMethod("authV2", String::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(task, sign, true) as? Map<String, String>
            } catch (t: Throwable) {
                Logger.e("AliPay", "alipay auth failed", t)
                null
            }
            val fields = parse(result?.get("result"))
            val authCode = fields["auth_code"]
            val userId = fields["user_id"] ?: fields["alipay_open_id"]
            mainHandler.post {
                when {
                    result == null -> callback.onResult(null, -4, "alipay auth unavailable")
                    authCode.isNullOrEmpty() -> callback.onResult(null, -3, "auth code is empty, status = ${result["resultStatus"]}")
                    else -> callback.onResult(AlipayAuthBean(authCode, userId ?: ""), 0, "")
                }
            }
        }
    }

    private fun parse(result: String?): Map<String, String> {
        if (result.isNullOrEmpty()) {
            return emptyMap()
        }
        return result.split("&").mapNotNull { pair ->
            val index = pair.indexOf('=')
            if (index <= 0) null else pair.substring(0, index) to pair.substring(index + 1)
        }.toMap()
    }
}
