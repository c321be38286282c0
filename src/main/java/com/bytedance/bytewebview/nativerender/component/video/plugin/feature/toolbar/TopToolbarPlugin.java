/*
 * Builds the top bar of a fullscreen video player: back, share and more buttons, a clock and a
 * battery icon. inflate looks the views up in the inflated layout, sends their clicks to onClick
 * and ties a battery broadcast receiver to the battery view being attached to a window. The
 * receiver stores the latest percentage in batteryLevel and redraws the icon, and setShown(true)
 * redraws both the icon and the clock. setControlsVisible shows or hides all five views together,
 * and clicks go to an optional ToolbarListener, with back also leaving fullscreen.
 */
package com.bytedance.bytewebview.nativerender.component.video.plugin.feature.toolbar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bytewebview.nativerender.component.video.common.VideoLog;
import com.bytedance.bytewebview.nativerender.component.video.util.FullScreenUtils;
import com.bytedance.bytewebview.nativerender.component.video.util.UiUtils;
import com.bytedance.webx.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TopToolbarPlugin extends BaseToolbar implements View.OnClickListener {

    /**
     * Lower bounds of the battery icon bands, each inclusive: a level at or above one threshold
     * and below the next higher one picks that band's drawable.
     */
    public final int fullThreshold = 100;
    public final int highThreshold = 80;
    public final int mediumThreshold = 60;
    public final int lowThreshold = 40;
    public final int criticalThreshold = 10;
    public ToolbarListener listener;

    public ImageView shareButton;
    public ImageView moreButton;
    public ImageView batteryView;
    public TextView timeView;
    public BatteryReceiver batteryReceiver;
    public ImageView backButton;
    public boolean controlsVisible = false;
    /**
     * Starts at 100 so the full icon shows until the first battery broadcast arrives.
     */
    public int batteryLevel = fullThreshold;

    @Override
    public int getLayoutId() {
        return R.layout.native_m_plugin_top_toolbar;
    }

    @Override
    public void inflate(Context context, ViewGroup parent) {
        super.inflate(context, parent);
        // toolbarView is set by super.inflate. When it is null, every view field stays null, and
        // refreshBattery and updateTime check for that before touching their views.
        if (toolbarView != null) {
            backButton = toolbarView.findViewById(R.id.microapp_m_video_fullscreen_back);
            TextView title = toolbarView.findViewById(R.id.microapp_m_video_top_title);
            shareButton = toolbarView.findViewById(R.id.microapp_m_video_fullscreen_right_share);
            moreButton = toolbarView.findViewById(R.id.microapp_m_video_fullscreen_right_more);
            timeView = toolbarView.findViewById(R.id.microapp_m_video_current_time);
            batteryView = toolbarView.findViewById(R.id.microapp_m_battery_level);
            // Registration follows window attachment, so the receiver is dropped when the bar
            // leaves the window and added again when it is reattached. The null checks in register
            // and unregister stop a repeated attach or detach from acting twice.
            batteryView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    Context context = view.getContext();
                    registerBatteryReceiver(context);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    Context context = view.getContext();
                    unregisterBatteryReceiver(context);
                }
            });
            UiUtils.setupClickableView(backButton);
            UiUtils.setupClickableView(shareButton);
            UiUtils.setupClickableView(moreButton);
            shareButton.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
        }
    }

    @Override
    public int getViewId() {
        return R.id.microapp_m_video_top_layout;
    }

    @Override
    public void setShown(boolean isShowing) {
        super.setShown(isShowing);
        // The clock is written only here, so it shows the time at the moment the bar was shown and
        // does not tick while it stays visible.
        if (isShowing) {
            refreshBattery();
            updateTime();
        }
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        updateVisibility();
    }

    /**
     * Maps batteryLevel to a drawable: 100 gives the full icon, 85 falls in [80,100) and gives the
     * 90 icon, and 5 falls below 10 and gives the 10 icon. A value above 100 matches no branch and
     * leaves the current image.
     */
    private void refreshBattery() {
        if (batteryView == null) {
            return;
        }

        if (batteryLevel == fullThreshold) {
            batteryView.setImageResource(R.drawable.native_m_battery_level_100);
        } else if (batteryLevel < fullThreshold && batteryLevel >= highThreshold) {
            batteryView.setImageResource(R.drawable.native_m_battery_level_90);
        } else if (batteryLevel < highThreshold && batteryLevel >= mediumThreshold) {
            batteryView.setImageResource(R.drawable.native_m_battery_level_70);
        } else if (batteryLevel < mediumThreshold && batteryLevel >= lowThreshold) {
            batteryView.setImageResource(R.drawable.native_m_battery_level_50);
        } else if (batteryLevel < lowThreshold && batteryLevel >= criticalThreshold) {
            batteryView.setImageResource(R.drawable.native_m_battery_level_30);
        } else if (batteryLevel < criticalThreshold) {
            batteryView.setImageResource(R.drawable.native_m_battery_level_10);
        }
    }

    private void updateTime() {
        // Hours and minutes on a 24-hour clock in the default locale, for example 09:05.
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        if (timeView != null) {
            timeView.setText(time);
        }
    }

    private void updateVisibility() {
        if (controlsVisible) {
            UiUtils.setVisibility(timeView, View.VISIBLE);
            UiUtils.setVisibility(batteryView, View.VISIBLE);
            UiUtils.setVisibility(backButton, View.VISIBLE);
            UiUtils.setVisibility(shareButton, View.VISIBLE);
            UiUtils.setVisibility(moreButton, View.VISIBLE);
        } else {
            UiUtils.setVisibility(timeView, View.GONE);
            UiUtils.setVisibility(batteryView, View.GONE);
            UiUtils.setVisibility(backButton, View.GONE);
            UiUtils.setVisibility(shareButton, View.GONE);
            UiUtils.setVisibility(moreButton, View.GONE);
        }
    }

    /**
     * The application context is used for both register and unregister, so the pair always targets
     * the same context whatever view context is passed. ACTION_BATTERY_CHANGED is a sticky
     * broadcast, so onReceive runs with the current state soon after registering.
     */
    private void registerBatteryReceiver(Context context) {
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            context.getApplicationContext().registerReceiver(batteryReceiver, filter);
        }
    }

    public void unregisterBatteryReceiver(Context context) {
        if (batteryReceiver != null) {
            context.getApplicationContext().unregisterReceiver(batteryReceiver);
            // Clearing the field lets the next attach register a new receiver.
            batteryReceiver = null;
        }
    }

    public void setListener(ToolbarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.microapp_m_video_fullscreen_right_more) {
            if (listener != null) listener.onMoreClick();
        } else if (v.getId() == R.id.microapp_m_video_fullscreen_right_share) {
            if (listener != null) listener.onShareClick();
        } else if (v.getId() == R.id.microapp_m_video_fullscreen_back) {
            // The view's context is cast to Activity, so the bar must sit in an Activity window.
            // Fullscreen is left before the listener hears of the back click.
            FullScreenUtils.exitFullScreen((Activity) v.getContext());
            if (listener != null) listener.onBackClick();
        }
    }

    public interface ToolbarListener {
        void onMoreClick();

        void onShareClick();

        void onBackClick();
    }

    /**
     * Inner, non-static class so it can write the enclosing toolbar's batteryLevel and redraw its
     * icon.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getExtras().getInt("level");
            int scale = intent.getExtras().getInt("scale");
            // Integer percentage, truncated: a level of 45 with a scale of 50 gives 90, which
            // draws the 90 icon.
            batteryLevel = (level * 100 / scale);
            refreshBattery();
            VideoLog.getInstance().log("battery: " + batteryLevel, false);
        }
    }
}
