/*
 * Static entry point for the game SDK. Every method forwards to a shared controller or singleton,
 * covering init and its status queries, AppLog listener registration, and access to the debug,
 * empower and personal-protection services.
 */
package com.ss.union.game.sdk.core;

import android.content.Context;

import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.base.debug.DebugServiceImpl;
import com.ss.union.game.sdk.core.base.empower.impl.EmpowerServiceImpl;
import com.ss.union.game.sdk.core.base.empower.in.IEmpowerService;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.base.personalProtection.LGPersonalProtectionServiceImpl;
import com.ss.union.game.sdk.core.debug.IDebugService;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

public class LGSDKCore {

    public static void init(Context context, LGSdkInitCallback initCallback) {
        SDKInitController.init(context, initCallback);
    }
    /**
     * Null listeners are ignored. Registered ones receive the AB config as a JSON string each time
     * AppLog reports one, until they are removed.
     */
    public static void registerAbConfigGetListener(AppLogAbConfigGetListener abConfigGetListener) {
        AppLogManager.getInstance().registerAbConfigGetListener(abConfigGetListener);
    }

    /**
     * A listener fires once and is then dropped. It fires immediately if the OAID is already
     * known, and otherwise when the OAID loads.
     */
    public static void registerOaIdListener(AppLogOaidListener oaidListener) {
        AppLogManager.getInstance().registerOaidListener(oaidListener);
    }
    @Deprecated
    public static void addSdkInitCallback(LGSdkInitCallback initCallback) {
        SDKInitController.addSdkInitCallback(initCallback);
    }

    /**
     * The three status queries read separate states of SDKInitController: init finished
     * successfully, init still running, and init called at all.
     */
    public static boolean isSdkInitSuccess() {
        return SDKInitController.isInitSuccess();
    }

    public static boolean isSdkInitInProgress() {
        return SDKInitController.isInitializing();
    }

    public static boolean hasCallSdkInit() {
        return SDKInitController.isInitCalled();
    }

    public static IDebugService getDebugService() {
        return DebugServiceImpl.getInstance();
    }

    public static IEmpowerService getEmpowerService() {
        return EmpowerServiceImpl.getEmpowerService();
    }


    public static LGPersonalProtectionServiceImpl getPersonalProtectionService() {
        return LGPersonalProtectionServiceImpl.getInstance();
    }

}
