package com.bytedance.sdk.dp.core.vod;

import android.view.View;

import com.bytedance.sdk.dp.core.vod.player.AbstractPlayer;

/**
 * The view a player draws into; it hands its surface to the player bound to it.
 */
public interface IVideoRender {
    View getView();

    void bindPlayer(AbstractPlayer player);
}
