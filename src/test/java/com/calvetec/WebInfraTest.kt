package com.calvetec

import android.app.Activity
import android.util.Pair
import android.view.LayoutInflater
import android.webkit.WebView
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config3.WebviewConfig
import com.alralin.nounsdk.proguard.gecko.GeckoOfflineManager
import com.bytedance.falconx.WebOffline
import com.bytedance.falconx.WebOfflineConfig
import com.bytedance.geckox.buffer.stream.FileChunkWriter
import com.bytedance.geckox.interceptors.zip.full.ZipFullUnzipInterceptor
import com.bytedance.geckox.listener.GeckoUpdateListener
import com.bytedance.geckox.listener.UpdateListenerManager
import com.bytedance.geckox.lock.UpdateLock
import com.bytedance.geckox.model.UpdatePackage
import com.bytedance.geckox.net.ResumeNetWork
import com.bytedance.geckox.statistic.StatisticReporter
import com.bytedance.news.preload.cache.TTPreload
import com.bytedance.news.preload.cache.api.Callback
import com.bytedance.ug.sdk.luckycat.impl.browser.BaseBrowserFragment
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PreCreateManager
import com.bytedance.webx.extension.webview.offline.OfflineExtension
import com.bytedance.webx.core.webview.WebViewContainer
import com.bytedance.webx.offline.GeckoManager
import com.bytedance.webx.precreate.PreCreateWebViewManager
import com.bytedance.webx.precreate.util.PreCreateUtil
import com.bytedance.webx.preload.PreloadCacheManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.json.JSONObject
import android.support.v4.app.FragmentActivity
import android.widget.FrameLayout
import com.bytedance.bytewebview.nativerender.NativeRender
import com.bytedance.bytewebview.nativerender.NativeRenderConfig
import com.bytedance.bytewebview.nativerender.NativeRenderManger
import com.bytedance.bytewebview.nativerender.WebBridge
import com.bytedance.bytewebview.nativerender.WebBridgeProxy
import com.bytedance.bytewebview.nativerender.WebGlobalConfigProxy
import com.bytedance.bytewebview.nativerender.component.video.NativeVideoControllerFactory
import com.bytedance.bytewebview.nativerender.component.video.VideoComponent
import com.bytedance.bytewebview.nativerender.view.VideoView
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The web parts under the reward pages: the WebView pool, the Gecko offline packages (update from the stand-in
 * server, served to WebViews by the offline extension), the preload cache, native render; and their rules.
 */
@RunWith(RobolectricTestRunner::class)
class WebInfraTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun poolHandsAWebViewToTheRewardBrowserAndRefills() {
        val field = LuckyCatConfigManager::class.java.getDeclaredField("webviewConfig")
        field.isAccessible = true
        field.set(LuckyCatConfigManager.getInstance(), WebviewConfig(true))
        PreCreateManager.initPreCreate(app)
        idleUntil(2) { false }
        val supplier = PreCreateWebViewManager.init(app)
        val pooled = supplier.fetchCachedWebView("luckycat_webview", 1)
        assertNotNull("the pool pre-created a WebView", pooled)
        supplier.resize("luckycat_webview", 1)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val fragment = BaseBrowserFragment()
        fragment.onCreateView(LayoutInflater.from(activity), null, null)
        val webView = fragment.webview!!
        assertTrue("the reward browser's WebView comes from the pool", PreCreateUtil.isPreCreate(webView))
        assertTrue(PreCreateManager.isPreCreated(webView))
        assertEquals(activity, (webView.context as android.content.MutableContextWrapper).baseContext)
        assertTrue("the pool refills", idleUntil(5) { supplier.fetchCachedWebView("luckycat_webview", 1) != null })
    }

    @Test
    fun geckoUpdatesFromTheStandInAndTheOfflineExtensionServesIt() {
        StandIn.server
        // the offline manager (started with luckycat, here at once) checks and updates the packages; a later check
        // finds them up to date, or brings back a package whose files are gone
        GeckoOfflineManager.getInstance().init(app)
        val finished = CopyOnWriteArrayList<String>()
        val results = CopyOnWriteArrayList<Map<String, Long>>()
        GeckoManager.getClient()!!.checkUpdate(object : GeckoUpdateListener() {
            override fun onCheckServerVersionSuccess(result: Map<String, Long>, packages: Map<String, List<UpdatePackage>>) {
                results += result
            }

            override fun onUpdateFinish() {
                finished += "done"
            }
        })
        assertTrue(idleUntil(20) { finished.isNotEmpty() })
        val root = GeckoManager.getClient()!!.config.resRootDir
        assertTrue(File(root, "luckycat_offline/task_page/3/res/index.html").isFile)
        assertFalse("the zip is gone after unzip", File(root, "luckycat_offline/task_page/3.zip").exists())
        assertTrue(StandIn.server.requests().contains("POST /mars/gecko/server/combine/check"))
        assertTrue(StandIn.server.requests().contains("GET /mars/gecko/server/v4/package/luckycat_offline/task_page/3.zip"))
        val stat = StatisticReporter.reported().last { it.optString("channel") == "task_page" }
        assertTrue(stat.toString(), stat.getBoolean("success"))
        assertTrue(stat.getBoolean("download_success"))
        if (results[0].isEmpty()) {
            // up to date: a package whose files are gone comes back with the next check
            File(root, "luckycat_offline/task_page").deleteRecursively()
        }
        val updated = CopyOnWriteArrayList<String>()
        UpdateListenerManager.getInstance().addUpdateListener(GeckoOfflineManager.ACCESS_KEY, "task_page", object : GeckoUpdateListener() {
            override fun onUpdateSuccess(channel: String, version: Long) {
                updated += "$channel:$version"
            }
        })
        finished.clear()
        results.clear()
        GeckoManager.getClient()!!.checkUpdate(object : GeckoUpdateListener() {
            override fun onCheckServerVersionSuccess(result: Map<String, Long>, packages: Map<String, List<UpdatePackage>>) {
                results += result
            }

            override fun onUpdateFinish() {
                finished += "done"
            }
        })
        assertTrue(idleUntil(20) { finished.isNotEmpty() })
        if (results[0].isNotEmpty()) {
            assertEquals(mapOf("task_page" to 3L), results[0])
            assertEquals(listOf("task_page:3"), updated)
        }
        assertTrue(File(root, "luckycat_offline/task_page/3/res/index.html").isFile)

        // the offline extension of a container answers the page from the package; other URLs go to the network
        val container = WebViewContainer(app)
        container.addExtension(OfflineExtension())
        val client = container.extendableWebViewClient
        val page = client.shouldInterceptRequest(container, "https://h5.host.example/luckycat/offline/task_page/index.html?t=1")
        assertNotNull(page)
        assertEquals("text/html", page!!.mimeType)
        assertTrue(page.data.bufferedReader().readText().contains("任务"))
        assertEquals("application/javascript", client.shouldInterceptRequest(container, "https://a.example/luckycat/offline/task_page/app.js")!!.mimeType)
        assertNull(client.shouldInterceptRequest(container, "https://a.example/luckycat/offline/task_page/missing.js"))
        assertNull(client.shouldInterceptRequest(container, "https://a.example/other/task_page/index.html"))

        // the preload cache (started with the offline manager) keeps a page and answers it before the package
        val url = StandIn.server.baseUrl() + "/mars/gecko/server/v4/package/luckycat_offline/task_page/3.zip"
        val done = CopyOnWriteArrayList<String>()
        TTPreload.Builder(url).setCallback(object : Callback {
            override fun onSuccess(u: String) { done += "ok" }
            override fun onFail(u: String) { done += "fail" }
        }).preload()
        assertTrue(idleUntil(10) { done.isNotEmpty() })
        assertEquals(listOf("ok"), done)
        val cached = PreloadCacheManager.getInstance().getWebResourceResponse(url)
        assertNotNull(cached)
        assertTrue(PreloadCacheManager.getInstance().totalCacheSize > 0)
    }

    @Test
    fun nativeRenderPlaysAVideoTagThroughItsPluginPlayer() {
        NativeRenderManger.getInstance().init(app, NativeRenderConfig.Builder()
            .videoControllerFactory(NativeVideoControllerFactory()).build())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val webView = WebView(activity)
        webView.settings.javaScriptEnabled = true
        val render = NativeRender.Builder().setActivity(activity).setWebView(webView).build()
        // the system WebView is no TTWebView kernel: tags are not rendered in the browser, the page keeps its WebView
        assertFalse(render.isRenderInBrowserEnabled)
        assertEquals(webView, render.rootView)

        // the JS objects ttGlobalConfig and ttJSCore
        NativeRender.addJavaScriptInterface(webView)
        val config = shadowOf(webView).getJavascriptInterface("ttGlobalConfig") as WebGlobalConfigProxy
        assertFalse(config.isRenderInBrowser())
        val core = shadowOf(webView).getJavascriptInterface("ttJSCore") as WebBridgeProxy
        core.insertNativeTag("{}")
        val calls = mutableListOf<String>()
        core.setWebBridge(object : WebBridge {
            override fun insertNativeTag(json: String) { calls += "insert $json" }
            override fun updateNativeTag(json: String) {}
            override fun deleteNativeTag(json: String) {}
            override fun deleteAllNativeTag(json: String) {}
            override fun nativeTagAction(json: String) { calls += "action $json" }
            override fun dispatchAction(json: String) {}
        })
        core.insertNativeTag("{\"callbackId\":\"1\"}")
        core.nativeTagAction("{}")
        assertEquals(listOf("insert {\"callbackId\":\"1\"}", "action {}"), calls)

        // a video tag: made by the render's factory, played by the plug-in player, its events sent to the page
        val component = render.getNativeComponentFactory().createComponent(render.nativeContext, 7, "video") as VideoComponent
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val view = component.onCreateView(activity, parent)
        parent.addView(view)
        assertTrue(view is VideoView)
        val url = "http://video.example/a.mp4"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(3_600_000, 0))
        val model = component.parse(JSONObject().put("src", url).put("muted", true).put("objectFit", "cover"))
        assertEquals(url, model.src)
        component.bindData(view, model)
        component.performAction("play", JSONObject())
        val video = view as VideoView
        assertTrue(idleUntil(5) { video.isPlaying })
        idleUntil(1) { false }
        fun lastEvent() = android.net.Uri.decode(shadowOf(webView).lastLoadedUrl ?: "")
        assertTrue(lastEvent(), lastEvent().contains("\"action\":\"play\"") && lastEvent().contains("\"id\":7"))
        component.performAction("pause", JSONObject())
        idleUntil(1) { false }
        assertFalse(video.isPlaying)
        assertTrue(lastEvent(), lastEvent().contains("\"action\":\"pause\""))
        component.performAction("play", JSONObject())
        idleUntil(1) { false }
        assertTrue(video.isPlaying)
        component.onRemove()
        assertFalse(video.isPlaying)
    }

    @Test
    fun rules() {
        // update lock: one holder at a time, free again after unlock
        val lockPath = File(app.filesDir, "rules/update.lock").absolutePath
        val first = UpdateLock.lock(lockPath)
        assertNotNull(first)
        val other = Executors.newSingleThreadExecutor()
        assertNull(other.submit<UpdateLock?> { UpdateLock.lock(lockPath) }.get())
        first!!.unlock()
        val again = other.submit<UpdateLock?> { UpdateLock.lock(lockPath) }.get()
        assertNotNull(again)
        other.submit { again!!.unlock() }.get()

        // unzip: entries land under res, an entry that would leave the target is refused
        val zip = File(app.filesDir, "rules/p.zip")
        ZipOutputStream(FileOutputStream(zip)).use {
            it.putNextEntry(ZipEntry("a/b.txt")); it.write("b".toByteArray()); it.closeEntry()
        }
        val out = File(app.filesDir, "rules/out")
        ZipFullUnzipInterceptor.unzip(zip, out)
        assertEquals("b", File(out, "a/b.txt").readText())
        ZipOutputStream(FileOutputStream(zip)).use {
            it.putNextEntry(ZipEntry("../evil.txt")); it.write("x".toByteArray()); it.closeEntry()
        }
        assertTrue(runCatching { ZipFullUnzipInterceptor.unzip(zip, File(app.filesDir, "rules/out2")) }.isFailure)
        assertFalse(File(app.filesDir, "rules/evil.txt").exists())

        // interception matching: the prefix, then <channel>/<path>; query and fragment are not part of the path
        val offline = WebOffline(WebOfflineConfig.Builder(app).accessKey("k").resRootDir(app.filesDir)
            .cachePrefix(listOf(Pattern.compile("^https?://[^/]+/luckycat/offline/"))).build())
        assertEquals(listOf("ch", "js/a.js"), offline.match("https://x.example/luckycat/offline/ch/js/a.js?v=2#top")!!.toList())
        assertNull(offline.match("https://x.example/luckycat/offline/ch/"))
        assertNull(offline.match("https://x.example/luckycat/online/ch/a.js"))
        assertNull(offline.shouldInterceptRequest(null, "https://x.example/luckycat/offline/ch/a.js"))

        // the zip central directory: one 46-byte record (signature PK\u0001\u0002, little-endian) plus the name
        val zipModel = com.bytedance.pangle.util.zip.model.ZipModel()
        zipModel.centralDirectory.fileHeaders.add(com.bytedance.pangle.util.zip.model.FileHeader().apply {
            fileName = "a.txt"; crc = 7; compressedSize = 5; uncompressedSize = 5; offsetLocalHeader = 0
        })
        val directory = java.io.ByteArrayOutputStream()
        com.bytedance.pangle.util.zip.ZipWriter.writeFileHeaders(zipModel, directory)
        val record = java.nio.ByteBuffer.wrap(directory.toByteArray()).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        assertEquals(46 + 5, directory.size())
        assertEquals(0x02014b50, record.getInt(0))
        assertEquals(7, record.getInt(16))
        assertEquals(5, record.getShort(28).toInt())
        assertEquals("a.txt", String(directory.toByteArray(), 46, 5))

        // resumed download: a break point makes the request start at that byte
        StandIn.server
        val url = StandIn.server.baseUrl() + "/mars/gecko/server/v4/package/luckycat_offline/task_page/3.zip"
        val net = ResumeNetWork(app)
        val whole = File(app.filesDir, "rules/whole.zip")
        FileChunkWriter(whole).use { net.downloadFile(url, 0, it) }
        val breakPoint = File(net.breakPointDir, "/mars/gecko/server/v4/package/luckycat_offline/task_page/3.zip".replace("/", "-"))
        java.io.RandomAccessFile(breakPoint, "rw").use { it.writeLong(10) }
        val part = File(app.filesDir, "rules/part.zip")
        part.writeBytes(whole.readBytes().copyOf(10))
        FileChunkWriter(part).use { net.downloadFile(url, 0, it) }
        assertTrue(whole.readBytes().contentEquals(part.readBytes()))
        assertFalse("the break point is cleared", breakPoint.exists())
    }
}
