/*
 * Sets up an offline resource-package holder in the main process, keeps its packages updated, and
 * serves cached files as WebResourceResponse objects. init builds an AppContextHolder whose
 * NetworkClient fetches text through LuckyCatConfigManager and downloads files through the private
 * download method, stores it in loader, and waits for settings before the first update.
 * startUpdate creates one repeating Timer that calls it again with POLL, then asks the holder to
 * update the "media", "css" and "js" groups and logs start and finish events. intercept finds the
 * one cached file matching the URL's tail, or returns null.
 */
package com.alralin.nounsdk.proguard.config2

import android.util.Log
import android.webkit.WebResourceResponse
import com.bytedance.geckox.utils.CloseableUtils
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.adcontrol.SettingsListener
import com.alralin.nounsdk.proguard.calendar.ProcessUtils2.ProcessNameResolver
import com.alralin.nounsdk.proguard.lizard.AppContextHolder
import com.alralin.nounsdk.proguard.lizard.CacheResource
import com.alralin.nounsdk.proguard.lizard.DownloadResult
import com.alralin.nounsdk.proguard.lizard.ResourceFilter
import com.alralin.nounsdk.proguard.lizard.UpdateListener
import com.alralin.nounsdk.proguard.lizard.UpdateResult
import com.alralin.nounsdk.proguard.network.NetworkClient
import com.alralin.nounsdk.proguard.network.NetworkClientBuilder
import com.alralin.nounsdk.proguard.event2.PageEvents
import com.alralin.nounsdk.proguard.resourcemodel.ResourceEntity
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import java.util.TimerTask

/**
 * 控制资源包是否可用，同时下载资源包的 Android 代码
 */
object LizardHelper {

    /**
     * Set only by init in the main process; while it is null, startUpdate sends no update and
     * intercept finds no cache.
     */
    private var loader: AppContextHolder? = null

    /**
     * Created by the first startUpdate and never cancelled or replaced here; once it is set, later
     * calls schedule no further timers.
     */
    private var timer: Timer? = null

    fun init() {
        val context = LuckyCatConfigManager.getInstance().context
        // Other processes return before the holder or settings listener exists, so loader stays
        // null there.
        if (!ProcessNameResolver.isMainProcess(context)) {
            Logger.d("LizardHelper", "skip lizard, not main process")
            return
        }

        AppContextHolder.create(
            context,
            NetworkClientBuilder()
                .name("pangle_reward")
                .client(object : NetworkClient {
                    // Read from the config manager on each access rather than captured once.
                    override val host: String
                        get() = LuckyCatConfigManager.getInstance().host

                    // Any exception is printed and turned into an empty string, so the holder
                    // never sees a thrown error from this call.
                    override fun fetchContent(url: String): String {
                        return try {
                            val response = LuckyCatConfigManager.getInstance().requestGetByUrl(url, null)
                            return response.content
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                    }

                    // Streams into the holder's stream but leaves closing it to the holder.
                    override fun download(url: String, outputStream: OutputStream): Boolean {
                        return LizardHelper.download(url, outputStream)
                    }

                    override fun log(
                        level: Int,
                        message: String,
                        throwable: Throwable?
                    ) {
                        // Levels outside these four, such as VERBOSE, are dropped without logging.
                        when (level) {
                            Log.ERROR -> {
                                Logger.e("LizardHelper", message, throwable)
                            }
                            Log.WARN -> {
                                Logger.w("LizardHelper", message, throwable)
                            }
                            Log.INFO -> {
                                Logger.i("LizardHelper", message, throwable)
                            }
                            Log.DEBUG -> {
                                Logger.d("LizardHelper", message, throwable)
                            }
                        }
                    }
                })
                .timeout(500L)
                .version(LuckyCatSDK.getPluginVersionNameShort())
                .build()
        ).also {
            // Assigned only after create returns, so an intercept running before this sees no
            // holder.
            loader = it
        }

        // The listener removes itself on its first callback, so it starts at most one update, and
        // only if isDownloadInit is true at that moment.
        ExperimentConfig.addListener(object : SettingsListener {
            override fun onSettingsReady() {
                // 最多执行一次
                if (ExperimentConfig.isDownloadInit) {
                    startUpdate(ConfigStage.INIT)
                }
                // Removal also happens when downloads are disabled, so enabling them later does
                // not fire this listener.
                ExperimentConfig.removeListener(this)
            }
        })
    }

    /**
     * Each call registers its own one-shot listener, so several calls made before settings are
     * ready each start one update with their own stage.
     */
    fun requestUpdate(from: ConfigStage) {
        ExperimentConfig.addListener(object : SettingsListener {
            override fun onSettingsReady() {
                // 最多执行一次
                if (ExperimentConfig.isDownloadInit) {
                    startUpdate(from)
                }
                ExperimentConfig.removeListener(this)
            }
        })
    }

    private fun startUpdate(from: ConfigStage) {
        // Reuses an existing timer, or schedules a new one with delay and period both equal to the
        // sync interval in seconds times 1000; for an interval of 300, the first POLL runs after
        // 300000 ms and then every 300000 ms. The interval is read only here, so later changes do
        // not reschedule.
        timer?.also { "do nothing" } ?: Timer().also { newTimer ->
            newTimer.schedule(object : TimerTask() {
                override fun run() {
                    // Runs on the Timer's thread; there timer is already set, so this call only
                    // repeats the update with stage POLL.
                    startUpdate(ConfigStage.POLL)
                }
            }, ExperimentConfig.getSyncIntervalTime() * 1000L, ExperimentConfig.getSyncIntervalTime() * 1000L)
        }.also {
            timer = it
        }
        // These group names are the same ones intercept searches by file type.
        val resources = listOf("media", "css", "js")
        // With no holder the timer is still created, but no update starts and no events are
        // logged.
        loader?.also { holder ->
            LuckyCatConfigManager.getInstance().onAppLogEvent(
                "alralin_luckycat_res_update_start",
                JSONObject().apply {
                    // The stage name tags every event of this run, so polls can be told apart from
                    // init and requested updates.
                    put("reason", from.name)
                }
            )
            holder.update(resources, object : UpdateListener {
                override fun onFinish(result: UpdateResult?) {
                    // A null result produces no finish event.
                    result?.also {
                        LuckyCatConfigManager.getInstance().onAppLogEvent(
                            "alralin_luckycat_res_update_finish",
                            JSONObject().apply {
                                put("reason", from.name)
                                put("code", it.code)
                            }
                        )
                    }
                }

                override fun onDownloadStart(entity: ResourceEntity?) {
                    entity?.also {
                        LuckyCatConfigManager.getInstance().onAppLogEvent(
                            "alralin_luckycat_res_download_start",
                            JSONObject().apply {
                                put("reason", from.name)
                                put("resource", it.resource)
                                put("version", it.version)
                                put("size", it.size)
                            }
                        )
                    }
                }

                // Unlike the start event, this one also reports the result code and the download
                // duration.
                override fun onDownloadFinish(result: DownloadResult?) {
                    result?.also {
                        LuckyCatConfigManager.getInstance().onAppLogEvent(
                            "alralin_luckycat_res_download_finish",
                            JSONObject().apply {
                                put("code", it.code)
                                put("reason", from.name)
                                put("resource", it.entity.resource)
                                put("version", it.entity.version)
                                put("size", it.entity.size)
                                put("duration", it.duration)
                            }
                        )
                    }
                }
            })
        }
    }

    /**
     * Both flags must be on; otherwise every URL gets null without a cache lookup.
     */
    fun intercept(url: String): WebResourceResponse? {
        Logger.d("LizardHelper", "lizard try intercept, url = $url")
        // 如果开启了离线包，才会去拦截获取
        if (!ExperimentConfig.isDownloadDEV || !ExperimentConfig.isInterceptH5Resource) {
            Logger.d("LizardHelper", "disable lizard intercept, url = $url")
            return null
        }
        // 尝试获取离线包
        val destination = url.substringAfter(
            "feoffline/open_fission_falcon_iso/luckycat/resource",
            ""
        )
        // substringAfter gives "" when the marker is absent or ends the URL; for
        // ".../luckycat/resource/js/app.js" the destination is "/js/app.js".
        if (destination.isEmpty()) {
            return null
        }
        // A cache file matches when its absolute path ends with the URL's tail, so the path after
        // the marker must mirror the cache layout.
        val filter = object : ResourceFilter {
            override fun matches(entity: CacheResource): Boolean {
                return entity.cacheFile.absolutePath.endsWith(destination)
            }
        }
        var cacheFound: CacheResource? = null
        // 拉取资源包中的文件
        val headers = HashMap<String, String>()
        // The same CORS headers are attached to every response built below.
        headers["Access-Control-Allow-Origin"] = "*"
        headers["Access-Control-Allow-Headers"] = "Content-Type"
        // The type is chosen from the end of the whole URL, so "a.js?v=1" fails the ".js" test and
        // is searched in the media group, where its query text also enters the path match.
        val webResourceResponse: WebResourceResponse? = if (url.endsWith(".css")) {
            // Zero matches and more than one match both yield null, so an ambiguous tail serves
            // nothing.
            cacheFound = loader?.findResources("css", filter)?.takeIf { it.size == 1 }?.first()
            cacheFound?.let {
                // A failure opening the file, for example one removed after the lookup, yields
                // null instead of an exception.
                try {
                    WebResourceResponse(
                        "text/css",
                        "utf-8",
                        FileInputStream(it.cacheFile)
                    ).apply {
                        responseHeaders = headers
                    }
                } catch (e: Throwable) {
                    null
                }
            }
        } else if (url.endsWith(".js")) {
            cacheFound = loader?.findResources("js", filter)?.takeIf { it.size == 1 }?.first()
            cacheFound?.let {
                try {
                    WebResourceResponse(
                        "application/x-javascript",
                        "",
                        FileInputStream(it.cacheFile)
                    ).apply {
                        responseHeaders = headers
                    }
                } catch (e: Throwable) {
                    null
                }
            }
        } else {
            // Any URL not ending in ".css" or ".js" is treated as media, with its MIME type taken
            // from PageEvents.getMimeType.
            cacheFound = loader?.findResources("media", filter)?.takeIf { it.size == 1 }?.first()
            cacheFound?.let {
                try {
                    WebResourceResponse(
                        PageEvents.getMimeType(url),
                        "",
                        FileInputStream(it.cacheFile)
                    ).apply {
                        responseHeaders = headers
                    }
                } catch (e: Throwable) {
                    null
                }
            }
        }
        // The log shows which MIME type and encoding the chosen branch produced.
        if (webResourceResponse != null) {
            Logger.d("LizardHelper", "lizard found cache, mime: ${webResourceResponse.mimeType} encoding: ${webResourceResponse.encoding}, url: $url")
        } else {
            Logger.d("LizardHelper", "lizard cache not found")
        }
        return webResourceResponse
    }

    /**
     * Returns true only after an HTTP 200 body has been copied in full; any other status or any
     * exception returns false.
     */
    private fun download(url: String, outputStream: OutputStream): Boolean {
        return try {
            val urlConnection = URL(url).openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            urlConnection.useCaches = false

            // The status is read before the body; the same getter is called again in the log
            // lines.
            if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                Logger.d("LizardHelper", "lizard download success, code = ${urlConnection.responseCode} url = $url")
                val inputStream = BufferedInputStream(urlConnection.inputStream)
                // Copies in 2048-byte chunks until read returns -1 at end of stream.
                val bytes = ByteArray(2048)
                var read: Int
                while (inputStream.read(
                        bytes,
                        0,
                        bytes.size
                    ).also { read = it } != -1
                ) {
                    outputStream.write(bytes, 0, read)
                }
                // Only the input side is closed; the output stream stays open for the holder.
                CloseableUtils.close(inputStream)
                true
            } else {
                Logger.d("LizardHelper", "lizard download fail, code = ${urlConnection.responseCode} url = $url")
                false
            }
        } catch (e: Exception) {
            // Bytes written before an exception stay in outputStream, so the false result is the
            // only sign that the copy was cut short.
            false
        }
    }

}
