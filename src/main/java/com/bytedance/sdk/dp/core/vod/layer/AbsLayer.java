package com.bytedance.sdk.dp.core.vod.layer;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.bytedance.sdk.dp.core.vod.layerevent.LayerEvent;

/**
 * A view laid over a {@link DPPlayerView}: told the player's events and the other layers' events.
 */
public abstract class AbsLayer extends FrameLayout {
    protected DPPlayerView mHost;

    public AbsLayer(Context context) {
        super(context);
    }

    public void attach(DPPlayerView host) {
        mHost = host;
    }

    protected void notifyLayerEvent(LayerEvent event) {
        if (mHost != null) {
            mHost.notifyLayerEvent(event);
        }
    }

    public void onLayerEvent(LayerEvent event) {
    }

    public void onError(int code, String message, Throwable throwable) {
    }

    public void onCompletion() {
    }
}
