package com.bytedance.sdk.dp.core.vod.layer;

import android.content.Context;
import android.view.View;

/**
 * A tap on the video pauses or resumes it.
 */
public class GestureLayer extends AbsLayer {

    public GestureLayer(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHost != null) {
                    mHost.toggle();
                }
            }
        });
    }
}
