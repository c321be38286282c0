/*
 * Starts the SDK on a pool thread with the configured app id and personalization setting, and
 * reports whether that has finished. The initialized flag turns true only when onInitSuccess's
 * task runs on the UI thread. Until then hasInitSuccess returns false, and init returns early only
 * after that point.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

class YlhSdkInitializer {

    private static volatile boolean initialized = false;

    static void init(final Context context, final CBAdnConfigBean config) {
        log("startInit");
        if (initialized) {
            return;
        }
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                GDTAdSdk.init(context, config.adn_app_id);
                // isOpenPersonalAds true passes 0; false passes 1.
                GlobalSetting.setPersonalizedState(config.isOpenPersonalAds ? 0 : 1);
                onInitSuccess();
            }
        });
    }

    private static void onInitSuccess() {
        // The flag is set on the UI thread, so it becomes true only after the SDK calls above
        // return without throwing.
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                log("init success");
                initialized = true;
            }
        });
    }

    public static boolean hasInitSuccess() {
        log("hasInitSuccess = " + initialized);
        return initialized;
    }

    private static void log(String msg) {
        YlhLogger.log("YLHInit", "", msg);
    }


}
