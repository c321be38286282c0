/*
 * Static factory that builds either the platform-backed AndroidPlayer or the TTVideoEngine-backed
 * TTPlayer as an AbstractPlayer, and reports the TTVideoEngine library version.
 */
package com.bytedance.sdk.dp.core.vod.player;

import android.content.Context;

import com.ss.ttvideoengine.TTVideoEngine;

public class PlayerFactory {

    public static AbstractPlayer createAndroidPlayer(Context context) {
        return new AndroidPlayer(context);
    }

    public static AbstractPlayer createTTPlayer(Context context) {
        return new TTPlayer(context);
    }

    public static String getVersion() {
        return TTVideoEngine.getEngineVersion();
    }
}
