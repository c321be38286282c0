package com.bytedance.bytewebview.nativerender.component.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.bytewebview.nativerender.component.video.view.widget.VideoTextureView;

/** The rendering layer of the player: the texture the media player draws on. */
public class CoreVideoView extends FrameLayout {
    private final VideoTextureView textureView;

    public CoreVideoView(Context context) {
        this(context, null);
    }

    public CoreVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new VideoTextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public VideoTextureView getTextureView() {
        return textureView;
    }
}
