/*
 * Debug service that shows the version dialog, reports a version string and starts or stops
 * background music. The single instance is created by the holder-class idiom when getInstance is
 * first called.
 */
package com.ss.union.game.sdk.core.base.debug;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.debug.music.BackgroundMusicService;
import com.ss.union.game.sdk.core.base.debug.sdkVersion.SdkVersionFragment;
import com.ss.union.game.sdk.core.debug.IDebugService;

public class DebugServiceImpl implements IDebugService {
    public static IDebugService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final IDebugService INSTANCE = new DebugServiceImpl();
    }

    @Override
    public void showSdkVersion() {
        // Does nothing until the SDK reports a successful init.
        if (!LGSDKCore.isSdkInitSuccess()) {
            return;
        }
        SdkVersionFragment.showSdkVersionDialog();
    }

    @Override
    public String getSdkVersion() {
        // Joins the literal version code 1010 to the version that TTAdComponent reports, separated
        // by " - ".
        return "1010 - " + TTAdComponent.getSDKVersion();
    }

    @Override
    public void playBackgroundMusic() {
        BackgroundMusicService.getInstance().play();
    }

    @Override
    public void stopBackgroundMusic() {
        BackgroundMusicService.getInstance().stop();
    }
}
