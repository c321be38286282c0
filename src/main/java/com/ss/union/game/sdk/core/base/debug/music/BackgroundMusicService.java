package com.ss.union.game.sdk.core.base.debug.music;

import android.content.Context;
import android.media.MediaPlayer;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * 调试用背景音乐：循环播放 raw 资源 lg_debug_background_music
 */
public class BackgroundMusicService {
    private static final String TAG = "BackgroundMusicService";
    private static final BackgroundMusicService INSTANCE = new BackgroundMusicService();

    private MediaPlayer player;

    public static BackgroundMusicService getInstance() {
        return INSTANCE;
    }

    public synchronized void play() {
        if (player != null) {
            return;
        }
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return;
        }
        int id = context.getResources().getIdentifier("lg_debug_background_music", "raw", context.getPackageName());
        if (id == 0) {
            LogUtils.log(TAG, "raw/lg_debug_background_music not found");
            return;
        }
        player = MediaPlayer.create(context, id);
        if (player == null) {
            LogUtils.log(TAG, "create player failed");
            return;
        }
        player.setLooping(true);
        player.start();
    }

    public synchronized void stop() {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        player.release();
        player = null;
    }
}
