/*
 * Center video control holding a single play/pause button. setPlaying keeps the icon and the
 * playing flag in step, and a tap asks the listener for the opposite of the current state without
 * changing it. Visibility comes from the base toolbar, with visible forced on, so whether it
 * appears depends only on the shown flag.
 */
package com.bytedance.bytewebview.nativerender.component.video.plugin.feature.toolbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.bytewebview.nativerender.WebXLogger;
import com.bytedance.bytewebview.nativerender.component.video.util.ViewUtil;
import com.bytedance.webx.R;

public class CenterToolbar extends BaseToolbar implements View.OnClickListener {

    public boolean playing;

    public ImageView playButton;

    public PlayStateListener playListener;

    @Override
    public int getLayoutId() {
        return R.layout.native_m_plugin_center_toolbar;
    }

    @Override
    public int getViewId() {
        return R.id.video_middle_layout;
    }

    /**
     * Not playing shows the play icon, playing shows the pause icon; the flag is stored even when
     * the button has not been inflated.
     */
    public void setPlaying(boolean playing) {
        if (playButton != null) {
            if (!playing) {
                playButton.setImageResource(R.drawable.native_m_material_play);
            } else {
                playButton.setImageResource(R.drawable.native_m_material_pause);
            }
        }
        this.playing = playing;
    }

    /**
     * Returns the button to the paused state for a fresh playback.
     */
    @Override
    public void reset() {
        super.reset();

        setPlaying(false);

        setProgress(-1L);
    }

    public void setProgress(long duration) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.microapp_m_video_play) {
            if (playListener != null) {
                // playing is not flipped here; it changes only through setPlaying, so repeated
                // taps send the same request until the caller confirms the new state.
                playListener.onPlayToggled(!playing);
            }
        }
    }

    @Override
    public void inflate(Context context, ViewGroup container) {
        super.inflate(context, container);

        if (toolbarView == null) {
            return;
        }

        // Click handling is wired only after the layout exists; a null context leaves the button
        // unset and taps unhandled.
        playButton = toolbarView.findViewById(R.id.microapp_m_video_play);
        ViewUtil.setupClickable(playButton);
        playButton.setOnClickListener(this);
    }

    @Override
    public void setShown(boolean shown) {
        super.setShown(shown);
        WebXLogger.logInfo("CenterToolbarLayout", "showToolBar show=", this.shown, ",visible:",
            visible);
    }

    @Override
    public void setVisible(boolean visible) {
        // the center toolbar is always marked visible, whatever is requested
        super.setVisible(true);
        WebXLogger.logInfo("CenterToolbarLayout", "setVisible,show=", this.shown, ",visible:",
            this.visible);
    }

    public void setPlayListener(PlayStateListener listener) {
        playListener = listener;
    }

    public interface PlayStateListener {
        void onPlayToggled(boolean play);
    }

}
