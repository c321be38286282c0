package com.ss.android;

import android.content.Context;

import com.alralin.nounsdk.proguard.bridge.HostCallback;
import com.alralin.nounsdk.proguard.event.EventListener;
import com.alralin.nounsdk.proguard.passport.PassportApi;
import com.alralin.nounsdk.proguard.policy.HostPolicy;

/**
 * 账号（passport）层的宿主环境
 */
public interface PassportHost {
    /** 宿主业务线标识 */
    String a();

    /** 应用 Context */
    Context b();

    /** 网络请求 */
    PassportApi c();

    boolean d();

    boolean e();

    /** 事件上报 */
    EventListener f();

    /** 宿主回调 */
    HostCallback g();

    /** 宿主策略 */
    HostPolicy h();

    boolean i();
}
