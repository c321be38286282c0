package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

/**
 * 埋点（AppLog）组件：初始化 AppLog，拿到 did/iid 后同步到事件公共头
 */
public class AppLogComponent {

    public static void init(final AppLogIdUpdateListener listener) {
        AppLogManager.getInstance().init(GlobalApplicationUtils.getContext(), AppIdManager.lgAppID(),
                ConfigManager.AppConfig.appChannel(), true);
        AppLogManager.getInstance().registerOaidListener(new AppLogOaidListener() {
            @Override
            public void onOaidLoaded(String oaid) {
                EventJSONHeaders.getInstance().updateOaid(oaid);
            }
        });
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String did, String iid) {
                EventJSONHeaders.getInstance().updateDid(did);
                EventJSONHeaders.getInstance().updateIid(iid);
                EventJSONHeaders.getInstance().init();
                if (listener != null) {
                    listener.onIdChanged(did, iid);
                }
            }
        });
    }
}
