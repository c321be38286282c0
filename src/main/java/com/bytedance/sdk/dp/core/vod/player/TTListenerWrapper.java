package com.bytedance.sdk.dp.core.vod.player;

import com.ss.ttvideoengine.SARChangeListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.utils.Error;

/**
 * The engine's listeners with empty bodies; the player overrides those it needs.
 */
class TTListenerWrapper implements VideoEngineListener, SARChangeListener {

    @Override
    public void onSARChanged(int num, int den) {
    }

    @Override
    public void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {
    }

    @Override
    public void onLoadStateChanged(TTVideoEngine engine, int loadState) {
    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
    }

    @Override
    public void onBufferingUpdate(TTVideoEngine engine, int percent) {
    }

    @Override
    public void onPrepare(TTVideoEngine engine) {
    }

    @Override
    public void onPrepared(TTVideoEngine engine) {
    }

    @Override
    public void onRenderStart(TTVideoEngine engine) {
    }

    @Override
    public void onStreamChanged(TTVideoEngine engine, int type) {
    }

    @Override
    public void onCompletion(TTVideoEngine engine) {
    }

    @Override
    public void onError(Error error) {
    }

    @Override
    public void onVideoStatusException(int status) {
    }
}
