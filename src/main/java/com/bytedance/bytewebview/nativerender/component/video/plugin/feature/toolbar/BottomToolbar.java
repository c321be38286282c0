/*
 * Bottom video control bar with a seek bar, elapsed and total time labels, a full-screen button
 * and a thin progress bar used when the seek bar is hidden. The player pushes duration, play
 * position and buffer level in through the setters, which keep both bars in step. User dragging on
 * the seek bar is tracked in the progress and maxProgress fields and reported to the listener when
 * the drag starts and ends. setShown swaps which of the two bars is visible instead of hiding the
 * whole toolbar.
 */
package com.bytedance.bytewebview.nativerender.component.video.plugin.feature.toolbar;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bytewebview.nativerender.component.video.common.VideoLog;
import com.bytedance.bytewebview.nativerender.component.video.util.TimeUtil;
import com.bytedance.bytewebview.nativerender.component.video.util.ViewUtil;
import com.bytedance.bytewebview.nativerender.component.video.view.widget.SSProgressBar;
import com.bytedance.bytewebview.nativerender.component.video.view.widget.SSSeekBar;
import com.bytedance.webx.R;

public class BottomToolbar extends BaseToolbar implements View.OnClickListener {

    public ViewGroup seekBarLayout;
    public TextView playTimeText;
    public ImageView fullScreenButton;
    public SSSeekBar seekBar;
    public SSProgressBar bottomProgressBar;
    public TextView leftTimeText;

    public BottomToolbarListener listener;
    /**
     * Stored by setDuration and used to format the play time while the seek bar moves.
     */
    public long duration;
    //用于seekbar计算progress
    public int progress;
    /**
     * Holds the progress value at the moment a drag began, reported as the first argument of
     * onSeekRangeChanged.
     */
    public int maxProgress;

    public boolean fullScreen = false;

    @Override
    public int getLayoutId() {
        return R.layout.native_m_plugin_bottom_toolbar;
    }

    @Override
    public int getViewId() {
        return R.id.microapp_m_video_bottom_layout;
    }

    @Override
    public void inflate(Context context, ViewGroup container) {
        super.inflate(context, container);

        // Set before the null check, so the flag is true even when inflation produced no view.
        shown = true;

        if (toolbarView == null) {
            return;
        }

        seekBarLayout = toolbarView.findViewById(R.id.microapp_m_video_seekbar_layout);
        playTimeText = toolbarView.findViewById(R.id.microapp_m_video_time_play);
        seekBar = toolbarView.findViewById(R.id.microapp_m_video_seekbar);
        leftTimeText = toolbarView.findViewById(R.id.microapp_m_video_time_left_time);
        fullScreenButton = toolbarView.findViewById(R.id.microapp_m_video_full_screen);

        bottomProgressBar = toolbarView.findViewById(R.id.microapp_m_video_bottom_progressbar);

        ViewUtil.setupClickable(fullScreenButton);

        fullScreenButton.setOnClickListener(this);

        seekBar.setOnSSSeekBarChangeListener(new SSSeekBar.OnSSSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SSSeekBar seekBar) {
                // remember the progress at which dragging started
                setMaxProgress(BottomToolbar.this, getProgress(BottomToolbar.this));
                if (getListener(BottomToolbar.this) != null) {
                    // Fires at the start of a drag, before any new position is known.
                    getListener(BottomToolbar.this).onSeekFinished();
                }
            }

            @Override
            public void onStopTrackingTouch(SSSeekBar seekBar) {
                if (seekBar != null) {
                    // Computed before notifying so both callbacks see the buffer comparison for
                    // the final drag position.
                    boolean tempAheadOfBuffer = isAheadOfBuffer(getProgress(BottomToolbar.this));
                    if (getListener(BottomToolbar.this) != null) {
                        getListener(BottomToolbar.this).onSeekRangeChanged(getMaxProgress(BottomToolbar.this),
                            getProgress(BottomToolbar.this));
                    }
                    if (getListener(BottomToolbar.this) != null) {
                        getListener(BottomToolbar.this).onSeekProgressChanged(getProgress(BottomToolbar.this),
                            tempAheadOfBuffer);
                    }
                }
            }

            @Override
            public void onProgressChanged(SSSeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change, user-driven or not (fromUser is ignored), so
                // progress always mirrors the seek bar and the time label follows it.
                setProgress(BottomToolbar.this, progress);

                getPlayTimeText(BottomToolbar.this).setText(
                    TimeUtil.formatProgressTime(progress, getDuration(BottomToolbar.this)));

                VideoLog.getInstance().log("seekprogress" + progress, false);
            }
        });

        updateVisibility();
    }

    /**
     * Only refreshes the full-screen icon; this private method is separate from the base class one
     * and does not change the toolbar's visibility.
     */
    private void updateVisibility() {
        if (fullScreenButton != null) {
            fullScreenButton.setImageResource(
                fullScreen ? R.drawable.native_m_material_fullscreen_exit :
                    R.drawable.native_m_material_fullscreen);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        updateVisibility();
    }

    @Override
    public void reset() {
        // Clears played and buffered amounts on both bars; time labels, duration and the progress
        // fields are left as they are.
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }
        if (bottomProgressBar != null) {
            bottomProgressBar.setProgress(0);
            bottomProgressBar.setSecondaryProgress(0);
        }
    }

    @Override
    public void setShown(boolean shown) {

        // Shown: the full seek bar row is visible and the thin bar is hidden; not shown: the
        // reverse, so one bar is always on screen. The shown field is not written here, and
        // seekBarLayout and bottomProgressBar must already be inflated.
        if (shown) {
            seekBarLayout.setVisibility(View.VISIBLE);
            bottomProgressBar.setVisibility(View.INVISIBLE);
        } else {
            seekBarLayout.setVisibility(View.INVISIBLE);
            bottomProgressBar.setVisibility(View.VISIBLE);
        }

        updateVisibility();
    }

    public void setFullScreenVisible(boolean isVisible) {
        if (isVisible) {
            fullScreenButton.setVisibility(View.VISIBLE);
        } else {
            fullScreenButton.setVisibility(View.GONE);
        }
    }

    public void setBufferProgress(int bufferProgress) {
        if (seekBar != null) {
            // Both bars take the same buffer level so the thin bar matches the seek bar when they
            // swap.
            seekBar.setSecondaryProgress(bufferProgress);
        }
        if (bottomProgressBar != null) {
            bottomProgressBar.setSecondaryProgress(bufferProgress);
        }
    }

    public void setDuration(long dur) {
        duration = dur;
        if (leftTimeText != null) {
            leftTimeText.setText(TimeUtil.formatTime(duration));
        }
    }

    /**
     * leftTimeText receives the total time; both bars get the same value from TimeUtil.getPercent,
     * so playTime and totalTime must be in matching units.
     */
    public void setPlayProgress(long playTime, long totalTime) {
        if (leftTimeText != null) {
            leftTimeText.setText(TimeUtil.formatTime(totalTime));
        }

        if (playTimeText != null) {
            Log.e("bottomtool", "current time :" + TimeUtil.formatTime(playTime));
            playTimeText.setText(TimeUtil.formatTime(playTime));
        }

        if (seekBar != null) {
            seekBar.setProgress(TimeUtil.getPercent(playTime, totalTime));
        }
        if (bottomProgressBar != null) {
            bottomProgressBar.setProgress(TimeUtil.getPercent(playTime, totalTime));
        }
    }

    public void setListener(BottomToolbarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.microapp_m_video_full_screen) {
            if (listener != null) {
                listener.onFullScreenClick();
            }
        }
    }

    /**
     * Strictly greater: with a buffer level of 40, progress 55 gives true and progress 40 gives
     * false; without a seek bar it is always false.
     */
    public boolean isAheadOfBuffer(int progress) {
        if (seekBar != null) {
            return progress > seekBar.getSecondaryProgress();
        } else {
            return false;
        }
    }

    public static TextView getPlayTimeText(BottomToolbar bottomToolbar) {
        return bottomToolbar.playTimeText;
    }

    public static int getMaxProgress(BottomToolbar bottomToolbar) {
        return bottomToolbar.maxProgress;
    }

    public static int getProgress(BottomToolbar bottomToolbar) {
        return bottomToolbar.progress;
    }

    public static long getDuration(BottomToolbar bottomToolbar) {
        return bottomToolbar.duration;
    }

    public static BottomToolbarListener getListener(BottomToolbar bottomToolbar) {
        return bottomToolbar.listener;
    }

    public static int setProgress(BottomToolbar bottomToolbar, int progress) {
        bottomToolbar.progress = progress;
        return progress;
    }

    public static int setMaxProgress(BottomToolbar bottomToolbar, int maxProgress) {
        bottomToolbar.maxProgress = maxProgress;
        return maxProgress;
    }

    /**
     * Drag order is onSeekFinished when touch tracking starts, then on release
     * onSeekRangeChanged(start, end) followed by onSeekProgressChanged.
     */
    public interface BottomToolbarListener {

        void onSeekProgressChanged(int newProgress, boolean isAheadOfBuffer);

        void onFullScreenClick();

        void onSeekRangeChanged(int max, int progress);

        void onSeekFinished();
    }
}
