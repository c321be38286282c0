package com.alralin.nounsdk.core.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.sdk.dp.DPDrama
import com.alralin.nounsdk.core.DramaCache
import com.alralin.nounsdk.core.activity.NounDramaAuthorActivity
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity
import com.alralin.nounsdk.core.activity.NounDramaHistoryActivity
import com.alralin.nounsdk.core.activity.NounDramaSearchActivity
import com.alralin.nounsdk.core.home.HomeActivity
import com.alralin.nounsdk.core.view.detail.DramaDetailConfig
import com.alralin.nounsdk.proguard.monitor.AppContextHolder
import java.net.URLDecoder

/**
 * 统一路由打开短剧各页面
 */
object DramaNavigator {

    fun openSearch() {
        val intent = Intent(AppContextHolder.getContext(), NounDramaSearchActivity::class.java)
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContextHolder.getContext()?.startActivity(intent)
    }

    fun openDramaDetail(drama: DPDrama, enterFrom: String, category: String = "") {
        NounDramaDetailActivity.open(DramaDetailConfig(drama, enterFrom, category))
    }

    fun openHistory() {
        val intent = Intent(AppContextHolder.getContext(), NounDramaHistoryActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContextHolder.getContext()?.startActivity(intent)
    }

    fun openAuthorPage(showDelete: Boolean = true) {
        NounDramaAuthorActivity.open(showDelete)
    }

    fun handleSchemeUrl(context: Context, url: String): Boolean {
        val uri = Uri.parse(url)
        // A missing scheme or authority compares as unequal, so such a URL is rejected.
        if (!uri.scheme.equals("sslocal", false) || !uri.authority.equals("noun", false)) {
            return false
        }

        val queryMap = mutableMapOf<String, String?>()
        // Each parameter name keeps the first value that getQueryParameter returns for it.
        uri.queryParameterNames.forEach {
            queryMap[it] = uri.getQueryParameter(it)
        }

        // Any other path, or a detail link whose type is neither spec nor latest, opens nothing
        // but still returns true.
        when (uri.path) {
            "/drama/detail" -> {
                val type = queryMap["type"]
                when (type) {
                    "spec" -> {
                        val dramaModel = DPDrama()
                        dramaModel.id = queryMap["drama_id"]?.toLong() ?: return false
                        queryMap["drama_index"]?.let {
                            dramaModel.index = it.toInt()
                        } ?: let {
                            dramaModel.index = 1
                        }

                        val enterFrom = queryMap["enter_from"] ?: "unknown"
                        openDramaDetail(dramaModel, enterFrom)
                    }
                    "latest" -> {
                        // The first recent drama is opened; a null or empty cache returns false.
                        val dramaList = DramaCache.getRecentDramas()?.takeIf { it.isNotEmpty() } ?: return false
                        val dramaModel = dramaList[0]
                        val enterFrom = queryMap["enter_from"] ?: "unknown"
                        openDramaDetail(dramaModel, enterFrom)
                    }
                }
            }

            "/drama/search" -> {
                context.startActivity(Intent(context, NounDramaSearchActivity::class.java))
            }

            "/drama/profile" -> {
                NounDramaAuthorActivity.open()
            }

            "/home" -> {
                val intent = Intent(context, HomeActivity::class.java)
                intent.putExtra("tab", queryMap["tab"])

                // A category that fails to decode, or decodes to an empty string, adds no extra to
                // the intent.
                queryMap["category"]?.let {
                    runCatching {
                        URLDecoder.decode(it, "UTF-8")
                    }.getOrNull()?.takeIf { s -> s.isNotEmpty() }?.let { category ->
                        intent.putExtra("category", category)
                    }
                }

                context.startActivity(intent)
            }
        }

        return true
    }

}
