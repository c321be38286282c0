/*
 * Static entry point for the floating pendant feature. init must run first: until then, every
 * other method returns a neutral value (nothing, 0, null or false) without touching the
 * controller. After init, start, stop and the offset and visibility queries fetch the controller
 * from PendantControllerHolder on each call. When no controller exists, they fall back to the same
 * neutral values. createView is additionally gated by an experiment flag.
 */
package com.alralin.nounsdk.proguard.pendant;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.impl.pendant.impl.PendantControllerHolder;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig;

/**
 * 浮标能力 SDK 适配层对外接口
 *
 */
public class PendantFacade {
    private static Context appContext;
    /**
     * Volatile, so a thread calling start or getOffsetX sees the flag once init has set it on
     * another thread.
     */
    private static volatile boolean initialized = false;

    /**
     * Initializes the shared SdkContext before raising the flag, so SdkContext is set up by the
     * time any facade call gets past the initialized check.
     */
    public static void init(Context context) {
        SdkContext.getInstance().init(context);
        appContext = context.getApplicationContext();
        initialized = true;
    }

    public static void start(String tag) {
        Logger.d("pendant_test", "start : " + tag);
        // Logging happens before the checks, so calls made before init or with an empty tag still
        // appear in the debug log.
        if (!initialized) {
            return;
        }
        // Null or empty tags are ignored, so the controller never receives one.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        PendantController pendantManager = PendantControllerHolder.getController();
        if (pendantManager == null) {
            return;
        }
        pendantManager.start(tag);
    }

    public static void stop(String tag) {
        Logger.d("pendant_test", "stop : " + tag);
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        PendantController pendantManager = PendantControllerHolder.getController();
        if (pendantManager == null) {
            return;
        }
        pendantManager.stop(tag);
    }

    public static int getOffsetX() {
        if (!initialized) {
            return 0;
        }
        PendantController pendantManager = PendantControllerHolder.getController();
        if (pendantManager == null) {
            return 0;
        }
        return pendantManager.getOffsetX();
    }

    public static int getOffsetY() {
        if (!initialized) {
            return 0;
        }
        PendantController pendantManager = PendantControllerHolder.getController();
        if (pendantManager == null) {
            return 0;
        }
        return pendantManager.getOffsetY();
    }

    public static IFloatPendantView createView(Context context, String scene) {
        if (!initialized) {
            return null;
        }
        // When the gold pendant experiment is off, no view is created even after init.
        if (!ExperimentConfig.INSTANCE.isGoldPendantEnable()) {
            return null;
        }
        // Unlike the other methods, this path does not look up the controller first; creation is
        // left to PendantControllerHolder.
        return PendantControllerHolder.createView(context, scene);
    }

    /**
     * Returns false when the facade is not initialized or no controller is present; otherwise it
     * returns the controller's isDisplayed state.
     */
    public static boolean isPendantVisible() {
        if (!initialized) {
            return false;
        }
        PendantController pendantManager = PendantControllerHolder.getController();
        if (pendantManager == null) {
            return false;
        }
        return pendantManager.isDisplayed();
    }
}
