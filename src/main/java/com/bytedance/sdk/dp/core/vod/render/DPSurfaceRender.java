package com.bytedance.sdk.dp.core.vod.render;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bytedance.sdk.dp.core.vod.IVideoRender;
import com.bytedance.sdk.dp.core.vod.player.AbstractPlayer;

class DPSurfaceRender extends SurfaceView implements IVideoRender, SurfaceHolder.Callback {
    private AbstractPlayer mPlayer;
    private SurfaceHolder mHolder;

    DPSurfaceRender(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bindPlayer(AbstractPlayer player) {
        mPlayer = player;
        if (mPlayer != null && mHolder != null) {
            mPlayer.setSurfaceHolder(mHolder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setSurfaceHolder(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
    }
}
