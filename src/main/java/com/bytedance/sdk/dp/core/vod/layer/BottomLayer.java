package com.bytedance.sdk.dp.core.vod.layer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.vod.layerevent.LayerEvent;
import com.bytedance.sdk.dp.utils.UIUtil;

/**
 * The full-screen switch: enters or leaves full screen, and leaves it when asked (5001).
 */
public class BottomLayer extends AbsLayer {
    private boolean mFull = false;

    public BottomLayer(Context context) {
        super(context);
        TextView fullScreen = new TextView(context);
        fullScreen.setText("全屏");
        fullScreen.setTextColor(Color.WHITE);
        int padding = UIUtil.dp2px(10);
        fullScreen.setPadding(padding, padding, padding, padding);
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFull(!mFull);
            }
        });
        addView(fullScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    private void switchFull(boolean full) {
        mFull = full;
        notifyLayerEvent(LayerEvent.build(full ? LayerEvent.FULL_SCREEN_ENTERED : LayerEvent.FULL_SCREEN_LEFT));
    }

    @Override
    public void onLayerEvent(LayerEvent event) {
        if (event.getEventId() == LayerEvent.EXIT_FULL_SCREEN && mFull) {
            switchFull(false);
        }
    }
}
