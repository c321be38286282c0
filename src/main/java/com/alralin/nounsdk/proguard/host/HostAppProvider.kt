/*
 * Supplies PassportHost with its host values: the app id, a Context, fresh network, event,
 * callback and policy objects built on every call, and three fixed flags.
 */
package com.alralin.nounsdk.proguard.host

import android.content.Context
import com.alralin.nounsdk.api.utils.ApiContext
import com.alralin.nounsdk.proguard.bridge.HostCallback
import com.alralin.nounsdk.proguard.event.EventListener
import com.alralin.nounsdk.proguard.passport.PassportApi
import com.alralin.nounsdk.proguard.policy.HostPolicy
import com.alralin.nounsdk.proguard.account.impl.AccountInitializer
import com.ss.android.PassportHost

/**
 * 宿主环境桥接类
 *
 * 从 AccountInitializer 中获取宿主 appId、Context，
 * 并提供网络请求、事件上报等宿主能力的实现。
 */
class HostAppProvider : PassportHost {

    /**
     * 获取宿主业务线标识
     */
    override fun a(): String {
        return ApiContext.appid ?: ""
    }

    /**
     * 获取应用 Context
     *
     * 如果 AccountInitializer 初始化阶段未指定 context，则回退使用 appContext。
     */
    override fun b(): Context {
        val ctx = AccountInitializer.context
        // Precondition: AccountInitializer.context or the config's context must be non-null,
        // otherwise the !! throws NullPointerException.
        return if (ctx != null) ctx else AccountInitializer.getConfig().getContext()!!
    }

    /**
     * 获取网络请求封装对象
     */
    override fun c(): PassportApi {
        return HostNetworkClient()
    }

    /**
     * 获取事件上报监听器（空实现）
     */
    override fun f(): EventListener {
        return NoopEventListener()
    }

    override fun g(): HostCallback {
        return EmptyHostCallback()
    }

    override fun h(): HostPolicy {
        return AllowAllPolicy()
    }

    /**
     * d and i always return false and e always returns true, independent of any state.
     */
    override fun d(): Boolean {
        return false
    }

    override fun e(): Boolean {
        return true
    }

    override fun i(): Boolean {
        return false
    }
}
