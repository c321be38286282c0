/*
 * Reports whether the TT WebView is in use, as TTWebviewHelper decides, and whether a WebView
 * should be pre-created. The pre-create answer is the flag fixed at construction.
 */
package com.alralin.nounsdk.proguard.config3;

import com.bytedance.pangrowth.reward.helper.TTWebviewHelper;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatWebviewConfig;

public class WebviewConfig implements ILuckyCatWebviewConfig {

    private boolean precreate = false;

    public WebviewConfig(boolean precreate) {
        this.precreate = precreate;
    }

    @Override
    public boolean enableTTwebview() {
        return TTWebviewHelper.INSTANCE.isTTWebview();
    }


    @Override
    public boolean isNeedPrecreate() {

        return precreate;
    }
}
