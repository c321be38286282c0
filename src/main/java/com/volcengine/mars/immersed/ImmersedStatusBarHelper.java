/*
 * Hides the real status bar background and puts a plain View of the same height above the
 * activity's content in its place. The helper is built with a config, then setup() is called, and
 * then the content view is passed through onSetContentView. On API 21 and above, setup() creates
 * the fake bar, and onSetContentView wraps the content in a vertical LinearLayout with that bar on
 * top. Before setup() runs, or below API 21, the fake bar is null and the content view comes back
 * unchanged. Later calls to setFitsSystemWindows and setStatusBarColor change that same fake bar's
 * visibility and background.
 */
package com.volcengine.mars.immersed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class ImmersedStatusBarHelper {

    private Activity mActivity;
    private int mStatusBarColor;
    /**
     * When false, the fake bar is GONE, so the content moves up into the status bar area.
     */
    private boolean mFitsSystemWindows;

    /**
     * Stays null until setup() runs on API 21 or above; each later setup() call replaces it with a
     * new View.
     */
    private View mFakeStatusBar;

    /**
     * Reads the color and fits flag from the config once; later changes go through the setters.
     */
    public ImmersedStatusBarHelper(Activity activity, ImmersedStatusBarConfig config) {
        this.mActivity = activity;

        mStatusBarColor = config.getStatusBarColor();
        mFitsSystemWindows = config.isFitsSystemWindows();
    }

    /**
     * Returns either a new wrapper holding the fake bar and the content, or the given view itself
     * when no fake bar exists.
     */
    public View onSetContentView(View view) {

        View statusBar = getFakeStatusBar();
        if (statusBar != null) {
            // The outermost layer of the Activity view is set to a vertical LinearLayout
            // Activity视图的最外层设置为一个纵向的LinearLayout
            LinearLayout container = new LinearLayout(mActivity);
            container.setOrientation(LinearLayout.VERTICAL);

            // Fix bug: Views cannot have multiple parents
            // 修复bug: Views cannot have multiple parents
            ViewParent parent = statusBar.getParent();
            // addView throws IllegalStateException for a child that already has a parent, so
            // detaching first lets this method be called again with the same fake bar.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(statusBar);
            }

            // Create a status bar based on the screen width and the height of the status bar on top
            // 根据屏幕宽度以及状态栏高度，创建状态栏到最上面
            LinearLayout.LayoutParams lpStatusBar = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(mActivity));
            // The height comes from getStatusBarHeight, so if the platform dimension is missing
            // the bar is 0 pixels tall.
            container.addView(statusBar, lpStatusBar);

            // Create a View for the Activity external view, below the status bar
            // 为Activity外层视图创建一个View，在状态栏的下面
            LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            container.addView(view, lpContent);

            return container;
        }

        return view;
    }


    public View getFakeStatusBar() {
        return mFakeStatusBar;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the name is not found, so result stays 0 in that case.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }

        return result;
    }

    public void setup() {

        // Don't handle sdk below LOLLIPOP
        // 5.0以下的不处理
        boolean lollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (!lollipop) {
            return;
        }

        // API 23 and above get a fully transparent bar; API 21 and 22 get the translucent flag,
        // which draws the system's own tinted overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTransparentStatusBar();
        } else {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mFakeStatusBar = new View(mActivity);
        // GONE rather than INVISIBLE, so the bar takes no space in the vertical wrapper.
        if( !mFitsSystemWindows ){
            mFakeStatusBar.setVisibility(View.GONE);
        }

    }

    private void setTransparentStatusBar() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps the
        // reported insets from changing when bars show or hide.
        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void setUseLightStatusBarInternal(boolean statusFontColorIsBlack) {

        setUseLightStatusBar(mActivity.getWindow(), statusFontColorIsBlack);
    }

    public static void setUseLightStatusBar(Window window, boolean statusFontColorIsBlack) {

        // Does nothing below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reads and then writes the flags so other bits, such as the layout flags from
            // setTransparentStatusBar, are kept.
            int flag = window.getDecorView().getSystemUiVisibility();
            if (statusFontColorIsBlack) {
                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flag &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.getDecorView().setSystemUiVisibility(flag);
        }
    }

    public void setFitsSystemWindows(boolean fitsSystemWindows ) {

        // If setup() has not run yet, the value is only stored; setup() applies it later when it
        // creates the bar.
        if( mFitsSystemWindows != fitsSystemWindows ) {
            mFitsSystemWindows = fitsSystemWindows;
            if( mFakeStatusBar != null ) {
                mFakeStatusBar.setVisibility( fitsSystemWindows ? View.VISIBLE : View.GONE );
            }
        }
    }

    public void setStatusBarColor(int statusBarColor) {

        mStatusBarColor = statusBarColor;
        // The color is stored even when the bar does not exist yet or the activity has no base
        // context.
        if (mFakeStatusBar != null && mActivity.getBaseContext() != null) {
            mFakeStatusBar.setBackgroundColor(statusBarColor);
        }
    }

    public static class ImmersedStatusBarConfig {

        private int mStatusBarColor;
        private boolean mIsUseLightStatusBar;
        private boolean mFitsSystemWindows;

        /**
         * API 23 and above default to white with dark icons; older versions default to gray with
         * light icons.
         */
        public ImmersedStatusBarConfig() {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                mStatusBarColor = Color.WHITE;
                mIsUseLightStatusBar = true;
            }
            else {
                mStatusBarColor = Color.GRAY;
                mIsUseLightStatusBar = false;
            }
            mFitsSystemWindows = true;
        }

        public int getStatusBarColor() {
            return mStatusBarColor;
        }

        public boolean isFitsSystemWindows() {
            return mFitsSystemWindows;
        }

        public boolean isUseLightStatusBar() {
            return mIsUseLightStatusBar;
        }

    }
}
