/*
 * Sits behind PedometerApi. init registers the host callback, configures PedometerHub, checks the
 * activity-recognition permission, and starts the system driver plus a brand driver when the
 * device brand matches. It then picks which driver answers step queries. InitStateManager gates
 * every public query: until all three init tasks are finished, isSupported reports false and
 * getStepCount returns -1. This class marks "brand_pedometer" (when there is no brand driver) and
 * "main_process" as finished. Step events always come from the system driver and are translated
 * through whichever driver was chosen.
 */
package com.alralin.nounsdk.proguard.core;

import com.bytedance.ug.sdk.luckycat.utils.Logger;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.alralin.nounsdk.proguard.builder.PedometerConfig;
import com.alralin.nounsdk.proguard.callbacks.InitFinishCallback;
import com.alralin.nounsdk.proguard.monitor.PedometerMonitor;
import com.bytedance.ug.sdk.luckycat.utils.SharePrefHelper;
import com.alralin.nounsdk.proguard.pedometer.StepCallback;

/**
 * 传感器管理
 * 管理多个 {@link PedometerDriver}
 * - 初始化系统传感器和品牌传感器(如小米)
 * - 默认使用系统传感器，满足条件时改用品牌传感器
 *
 *
 */
public class PedometerManager {

    private Context appContext;
    /**
     * This is the system driver, set once init gets past the permission step, and it is the only
     * driver that gets listeners.
     */
    private PedometerDriver activePedometer;
    /**
     * Brand-specific driver, or null when the device brand has none.
     */
    private PedometerDriver fallbackPedometer;
    private PedometerDriver currentPedometer;

    private PedometerManager() {
    }

    public static PedometerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Sdk初始化,实例化相关类
     */
    public void init(final Context context, PedometerConfig config) {
        // 注册初始化完成回调
        final InitFinishCallback mCb = (config == null ? null : config.getInitCallback());
        // The callback is installed before the early return, so a repeated init after completion
        // still gets notified through onSdkInitialized.
        InitStateManager.getInstance().setFinishCallback(mCb);
        if (InitStateManager.getInstance().isInitComplete()) {
            InitStateManager.getInstance().onSdkInitialized();
            return;
        }
        this.appContext = context.getApplicationContext();

        // 配置 PedometerHub
        PedometerHub.getInstance().configure(context, config);

        // 检查动作权限
        if (!hasActivityPermission(context)) {
            // init returns early only when permission is missing and the deferral check passes;
            // otherwise it goes on without the permission.
            if (shouldDeferPermissionCheck(context)) {
                InitStateManager.getInstance().onPermissionDenied();
                return;
            }
        }

        // 初始化计步传感器数据源
        this.activePedometer = SystemPedometer.create();
        activePedometer.start(context);
        this.fallbackPedometer = createBrandPedometer();
        if (fallbackPedometer != null) {
            fallbackPedometer.start(context);
        } else {
            // With no brand driver its task is marked finished at once, so completion does not
            // wait on it.
            InitStateManager.getInstance().onInitTaskFinish("brand_pedometer");
        }

        // 选择当前使用的传感器
        selectPedometer();

        // 标记主流程初始化完成
        InitStateManager.getInstance().onInitTaskFinish("main_process");
        PedometerMonitor.init();
        Logger.i("PedometerManager", "init");
    }

    public boolean isInitialized() {
        return InitStateManager.getInstance().isInitComplete();
    }

    /**
     * 初始化完成后选择传感器
     * - 默认使用系统传感器
     * - 存在品牌传感器且传感器检查通过时，读取品牌传感器数据（可能返回-1）
     * - 如果品牌传感器数据在 0~99999 之间（为 0 且已有动作权限时除外），则使用品牌传感器
     */
    private void selectPedometer() {

        // Starts from the system driver, and every early return below keeps it.
        currentPedometer = activePedometer;

        if (fallbackPedometer == null) {
            return;
        }

        if (!PedometerHub.getInstance().checkSensorSupport()) {
            return;
        }

        // 只对小米品牌数据源特殊处理
        if (fallbackPedometer instanceof BrandPedometer) {
            // For example, a count of 2500 selects the brand driver. A count of -1, 100000 or
            // more, or 0 while permission is granted, keeps the system driver.
            int stepCount = fallbackPedometer.getSteps();

            if (stepCount < 0) {
                return;
            }

            // A zero from the brand driver is accepted only when activity permission is missing.
            if (stepCount == 0 && hasActivityPermission(appContext)) {
                return;
            }

            if (stepCount < 100000) {
                currentPedometer = fallbackPedometer;
            }
        }
    }

    /**
     * 检查当前设备是否有计步传感器或数据源
     */
    public boolean isSupported() {
        boolean isSupport = false;

        if (!InitStateManager.getInstance().isInitComplete()) {
            PedometerMonitor.report(false, "not_init");
            Logger.i("PedometerManager", "is support: false, not init");
            return false;
        }

        if (currentPedometer != null) {
            isSupport = currentPedometer.isAvailable();
            if (!isSupport) {
                // When the driver reports unavailable, the stored key_sensor_is_support preference
                // (default false) can still report support.
                isSupport = SharePrefHelper.getInstance().getPref("key_sensor_is_support", false);
            }
        } else {
            PedometerMonitor.report(isSupport, "real_pedometer_null");
            Logger.i("PedometerManager", "is support: false, real_pedometer_null");
        }

        return isSupport;
    }

    /**
     * 获取当前计步数据
     */
    public int getStepCount() {
        // -1 means init is not complete or no driver was chosen; otherwise the driver's own value
        // is returned unchanged.
        if (!InitStateManager.getInstance().isInitComplete()) {
            return -1;
        }

        if (currentPedometer == null) {
            return -1;
        }

        return currentPedometer.getSteps();
    }

    /**
     * 监听实时计步数据
     */
    public void startMonitor(final StepCallback callback) {

        if (!InitStateManager.getInstance().isInitComplete()) {
            return;
        }

        if (callback == null) {
            return;
        }

        if (activePedometer != null) {
            // Only the system driver is listened to, and its events act as the tick for every
            // update.
            activePedometer.registerListener(new StepCallback() {
                @Override
                public void onStepCount(int currentCount) {

                    // 系统传感器优先，非系统传感器以getSteps获取的数据为准
                    int step = currentPedometer instanceof SystemPedometer ? currentCount : currentPedometer.getSteps();

                    callback.onStepCount(step);

                    Logger.d("pedometer", "current :" + step);

                    Logger.i("pedometer", "current :" + step);

                }
            });
        }

        PedometerMonitor.startMonitor();

        Logger.i("PedometerManager", "start_monitor_event");
    }

    private PedometerDriver createBrandPedometer() {
        // The brand is lowercased so matching ignores case; only one brand string yields a driver.
        String brand = Build.BRAND.toLowerCase();

        switch (brand) {
            case "xiaomi":
                return BrandPedometer.create();
            default:
                return null;
        }
    }

    private boolean hasActivityPermission(Context context) {
        if (context == null) {
            return false;
        }

        // ACTIVITY_RECOGNITION is a runtime permission from API 29 (Q) on; earlier versions count
        // as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION)
                    == PackageManager.PERMISSION_GRANTED;
        }

        return true;
    }

    private boolean shouldDeferPermissionCheck(Context context) {
        // Returns true only for apps targeting API 29 or later, unless the device has the brand
        // driver's brand and the sensor checker passes. A null context or null application info
        // gives false, so init continues.
        return context != null && context.getApplicationInfo() != null &&
                !(Build.BRAND.toLowerCase().equals("xiaomi") && PedometerHub.getInstance().checkSensorSupport())
                && context.getApplicationInfo().targetSdkVersion >= 29;
    }

    private static class InstanceHolder {
        private static final PedometerManager INSTANCE = new PedometerManager();
    }

}
