package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.common.service_config.SdkRobustConstant;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * 账号组件：本 SDK 不带账号模块，只记录线上开关
 */
public class AccountComponent {

    public static void init() {
        if (SdkServiceConfig.getDefault().accountComponentConfig.accountDisabled) {
            LogCoreUtils.logInit("code = " + SdkRobustConstant.CLOSE_ACCOUNT_CODE + "---msg = " + SdkRobustConstant.CLOSE_ACCOUNT_MSG);
            return;
        }
        LogCoreUtils.logInit("account module is not part of this SDK");
    }
}
