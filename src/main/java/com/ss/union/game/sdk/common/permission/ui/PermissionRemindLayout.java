/*
 * Horizontally centered LinearLayout that inflates a resource layout into itself and styles its
 * tip TextView for the current screen orientation. Every constructor ends in initView, which
 * resolves the layout and view ids by name and then applies either the portrait or the landscape
 * margins, padding and text size. onConfigurationChanged reapplies the same two styling methods
 * when the orientation changes, so any change to one path must also suit the other. Failures while
 * inflating or styling are swallowed, which can leave tipsView null; setTips tolerates that.
 */
package com.ss.union.game.sdk.common.permission.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.StatusBarUtils;
import com.ss.union.game.sdk.common.util.UIUtils;

public class PermissionRemindLayout extends LinearLayout {
    /**
     * Null until initView finds it, and stays null if inflation or the id lookup fails.
     */
    private TextView tipsView;

    public PermissionRemindLayout(Context context) {
        this(context, null);
    }

    public PermissionRemindLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionRemindLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setTips(String tips) {
        // This guard keeps tip updates harmless when initView could not find the view.
        if (tipsView != null) {
            tipsView.setText(tips);
        }
    }

    private void initView(Context context) {
        try {
            LayoutInflater.from(context).inflate(ResourceUtils.getLayoutIdByName("lg_permission_reminder"), this, true);
            setGravity(Gravity.CENTER_HORIZONTAL);
            tipsView = findViewById(ResourceUtils.getIdByName("lg_permission_reminder_tv"));
            // Orientation is read only once here, at build time; later rotations are handled in
            // onConfigurationChanged.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyLandscapeLayout();
            } else {
                applyPortraitLayout();
            }
        } catch (Exception e) {
        }
    }

    private void applyPortraitLayout() {
        // Portrait is full width with a 60dp top margin and 20dp side margins; the local
        // "topMargin" and "horizontalMargin" values are used as inner padding of 10dp vertically
        // and 16dp sideways.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIUtils.dip2Px(60);
        layoutParams.leftMargin = UIUtils.dip2Px(20);
        layoutParams.rightMargin = UIUtils.dip2Px(20);
        int topMargin = UIUtils.dip2Px(10);
        int horizontalMargin = UIUtils.dip2Px(16);
        tipsView.setTextSize(14);
        tipsView.setPadding(horizontalMargin, topMargin, horizontalMargin, topMargin);
        tipsView.setLayoutParams(layoutParams);
    }

    private void applyLandscapeLayout() {
        LayoutParams tipsViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Landscape wraps its content and is pushed down by the status bar height, with tighter
        // 5dp by 3dp padding and 12sp text.
        tipsViewParams.topMargin = StatusBarUtils.getStatusBarHeight();
        tipsViewParams.leftMargin = UIUtils.dip2Px(20);
        tipsViewParams.rightMargin = UIUtils.dip2Px(20);
        int topMargin = UIUtils.dip2Px(3);
        int horizontalMargin = UIUtils.dip2Px(5);
        tipsView.setTextSize(12);
        tipsView.setPadding(horizontalMargin, topMargin, horizontalMargin, topMargin);
        tipsView.setLayoutParams(tipsViewParams);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any exception here, such as one from a null tipsView, is swallowed rather than
        // propagated out of the rotation callback.
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyLandscapeLayout();
            } else {
                applyPortraitLayout();
            }
        } catch (Exception e) {

        }
    }
}
