/*
 * Gates the red packet popup: checkStart asks RedPacketPopupManager for the popup only when
 * LuckyCatConfigManager has the popup dialog enabled and the user is logged in; otherwise it does
 * nothing.
 */
package com.alralin.nounsdk.proguard.config2;

public class SdkBootstrap {

    private SdkBootstrap() {}

    public static SdkBootstrap getInstance() {
        return SdkBootstrapHolder.instance;
    }

    public void checkStart() {
        if (LuckyCatConfigManager.getInstance().isPopUpDialogEnabled()) {
            runStart();
        }
    }

    private void runStart() {
        if (!LuckyCatConfigManager.getInstance().isLoggedIn()) {
            return;
        }

        RedPacketPopupManager.getInstance().requestRedPacketPopup();
    }

    private static class SdkBootstrapHolder {
        private static SdkBootstrap instance = new SdkBootstrap();
    }
}
