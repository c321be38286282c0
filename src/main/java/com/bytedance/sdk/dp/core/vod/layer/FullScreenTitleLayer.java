package com.bytedance.sdk.dp.core.vod.layer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.vod.layerevent.LayerEvent;
import com.bytedance.sdk.dp.utils.UIUtil;

/**
 * The video's title, shown over the video in full screen only.
 */
public class FullScreenTitleLayer extends AbsLayer {
    private final TextView mTitle;

    public FullScreenTitleLayer(Context context) {
        super(context);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setPadding(UIUtil.dp2px(48), UIUtil.dp2px(12), UIUtil.dp2px(12), 0);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mTitle.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void onLayerEvent(LayerEvent event) {
        if (event.getEventId() == LayerEvent.FULL_SCREEN_ENTERED) {
            mTitle.setVisibility(View.VISIBLE);
        } else if (event.getEventId() == LayerEvent.FULL_SCREEN_LEFT) {
            mTitle.setVisibility(View.GONE);
        }
    }
}
