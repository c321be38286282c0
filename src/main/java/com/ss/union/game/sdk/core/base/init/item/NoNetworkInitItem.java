/*
 * A flow step that checks connectivity. With a network it finishes. Without one it sends "fail"
 * and no-network events, calls the init callback if one is set, and leaves the step unfinished.
 * Its helpers can show a no-network dialog, deferring until an activity is created if none is on
 * top. Static helpers save and load the device id in SharedPreferences.
 */
package com.ss.union.game.sdk.core.base.init.item;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.init.constant.InitResultCodes;
import com.ss.union.game.sdk.core.base.init.event.InitEventReporter;
import com.ss.union.game.sdk.core.base.init.fragment.NoNetworkFragment;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * 网络检查
 */
public class NoNetworkInitItem extends FlowItem {
    private static final String spNoNetworkWindow = "SP_NO_NETWORK_WINDOW";
    private static final String spWindowShowCount = "SP_WINDOW_SHOW_COUNT";
    private static final String spConfirmBtnClick = "SP_CONFIRM_BTN_CLICK";

    /**
     * The preferences file name and key under which saveDid stores the device id.
     */
    private static final String spDid = "SP_DID";
    private static final String spDidValue = "SP_DID_VALUE";

    @Override
    public void doIt() {
        checkNetwork();
    }

    private void checkNetwork() {
        // On failure, finish() is not called.
        if (!NetworkUtils.isNetworkAvailable()) {
            InitEventReporter.reportResult("fail");//初始化事件上报
            InitEventReporter.reportFailure(InitResultCodes.codeNoNetwork + "", InitResultCodes.msgNoNetwork);
            // The callback can be null here, so it is checked before use.
            LGSdkInitCallback result = SDKInitController.getInitCallback();
            if (result != null) {
                result.onInitFailed(InitResultCodes.codeNoNetwork, InitResultCodes.msgNoNetwork);
            }
        } else {
            finish();
        }
    }

    /**
     * 无网络提示弹窗
     */
    private void showNoNetworkWindow(final NoNetworkFragment.Listener listener) {
        // With no top activity there is nothing to show the dialog on, so showing waits for the
        // next activity creation.
        if (ActivityUtils.getTopActivity() == null) {
            LogUtils.log("NoNetwork", "activity == null");
            registerLifecycleCallback(listener);
        } else {
            // The fragment is shown from the main thread through MainThreadExecutor.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    NoNetworkFragment.show(listener);
                    LogUtils.log("NoNetwork", "NoNetworkFragment show");
                }
            });
        }
    }

    /**
     * 通过activity生命周期监听显示弹窗
     */
    private void registerLifecycleCallback(final NoNetworkFragment.Listener listener) {
        // A one-shot callback: the first activity creation schedules the dialog and then removes
        // the callback.
        ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                LogUtils.log("NoNetwork", "onActivityCreated");
                // Posting calls showNoNetworkWindow again, which re-checks the top activity. If
                // there is still none, it registers another callback.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        showNoNetworkWindow(listener);
                    }
                });
                // Removing the callback here means later activity creations do not show the dialog
                // again.
                ActivityUtils.unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    /**
     * On SDK init success, the current device id is stored so loadDid can read it later.
     */
    public static void onSdkInitSuccess() {
        saveDid();
    }

    public static void saveDid() {
        // Takes whatever AppLogManager returns at the moment of the call and writes it under
        // spDidValue in the spDid file.
        SPUtils.getInstance(spDid).put(spDidValue, AppLogManager.getInstance().getDid());
    }

    public static String loadDid() {
        return SPUtils.getInstance(spDid).getString(spDidValue);
    }
}
