package com.bytedance.bytewebview.nativerender.component.video.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The video's seek bar (0–100, buffered as the secondary progress). */
public class SSSeekBar extends SeekBar {
    public interface OnSSSeekBarChangeListener {
        void onStartTrackingTouch(SSSeekBar seekBar);

        void onStopTrackingTouch(SSSeekBar seekBar);

        void onProgressChanged(SSSeekBar seekBar, int progress, boolean fromUser);
    }

    public SSSeekBar(Context context) {
        this(context, null);
    }

    public SSSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public void setOnSSSeekBarChangeListener(final OnSSSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(SSSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(SSSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(SSSeekBar.this);
            }
        });
    }
}
