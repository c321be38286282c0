package com.bytedance.bytewebview.nativerender.component.video.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The thin play progress line under the video (0–100, buffered as the secondary progress). */
public class SSProgressBar extends ProgressBar {
    public SSProgressBar(Context context) {
        this(context, null);
    }

    public SSProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
