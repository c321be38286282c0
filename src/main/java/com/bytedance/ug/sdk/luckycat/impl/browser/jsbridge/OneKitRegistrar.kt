package com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge

import a.a.a.c.ThreadPoolConfig
import android.content.Context
import android.os.HandlerThread
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.volcengine.onekit.component.Component
import com.volcengine.onekit.component.ComponentRegistrar
import com.volcengine.onekit.service.AbsAppInfo
import com.volcengine.onekit.service.Analytics
import com.volcengine.onekit.service.AppInfo
import com.volcengine.onekit.service.Device
import com.volcengine.onekit.service.ThreadFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class OneKitRegistrar(private val context: Context) : ComponentRegistrar {
    override fun getComponents(): List<Component> = listOf(
        Component.of(Device::class.java, Device { AppLogProxy.getDid() }),
        Component.of(AppInfo::class.java, object : AbsAppInfo() {}.also { it.setContext(context) }),
        Component.of(Analytics::class.java, Analytics { name, params -> AppLogProxy.onEventV3(name, params) }),
        Component.of(ThreadFactory::class.java, Pools)
    )

    private object Pools : ThreadFactory {
        private val executors = ConcurrentHashMap<String, ExecutorService>()
        private val handlerThreads = ConcurrentHashMap<String, HandlerThread>()

        private fun shared(kind: String, create: () -> ExecutorService) = executors.getOrPut(kind, create)

        override fun getDefaultExector(type: String) = shared("default") { Executors.newCachedThreadPool() }
        override fun getFixedExecutor(type: String) = shared("fixed") { Executors.newFixedThreadPool(4) }
        override fun getSerialExecutor(type: String) = shared("serial") { Executors.newSingleThreadExecutor() }
        override fun getBackgroundExecutor(type: String) = shared("background") { Executors.newFixedThreadPool(2) }
        override fun getIOExcutor(type: String) = shared("io") { Executors.newCachedThreadPool() }
        override fun getScheduledExecutor(type: String) = shared("scheduled") { Executors.newScheduledThreadPool(1) }
        override fun getNewExecutor(type: String): ExecutorService = Executors.newCachedThreadPool()
        override fun getNewExecutor(type: String, poolConfig: ThreadPoolConfig): ExecutorService =
            ThreadPoolExecutor(poolConfig.corePoolSize, poolConfig.maxPoolSize, 30, TimeUnit.SECONDS, LinkedBlockingQueue())
        override fun getDefaultHandlerThread(type: String) = handlerThreads.getOrPut("default") { getNewHandlerThread(type, "onekit-default") }
        override fun getNewHandlerThread(type: String, name: String) = HandlerThread(name).apply { start() }
        override fun getNewHandlerThread(type: String, name: String, priority: Int) = HandlerThread(name, priority).apply { start() }
    }
}
