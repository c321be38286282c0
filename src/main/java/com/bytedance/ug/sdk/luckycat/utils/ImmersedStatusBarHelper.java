/*
 * Applies an immersive status bar to one Activity's window. The constructor copies settings from
 * an ImmersedStatusBarConfig. setup() then paints the status bar color, picks light or dark icons,
 * and in fullscreen mode lets layout extend under the bar. onContentChanged() pads the topmost
 * content child by the status bar height. It can only find that child once the activity's content
 * has been set. A static enable flag, shared by every instance and by the static helpers, gates
 * most window changes. Each styling path also returns early below API 21.
 */
package com.bytedance.ug.sdk.luckycat.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;

public class ImmersedStatusBarHelper {
    /**
     * Static, so its value applies to every helper instance and to the static methods at once; the
     * shown code only ever sets it to true.
     */
    private static boolean mIsEnable = true;
    /**
     * Activity
     */
    private Activity mActivity;
    /**
     * fitsSystemWindows对应的View
     */
    private View mContentView;
    /**
     * 状态栏颜色
     */
    private int mStatusBarColor;
    /**
     * 状态栏高度
     */
    private int mStatusBarHeight;
    /**
     * 是否全屏
     */
    private boolean mIsFullscreen;
    /**
     * contentView是否要加上状态栏高度
     */
    private boolean mIsSetContentViewInset;
    /**
     * 是否使用亮色的状态栏
     */
    private boolean mIsUseLightStatusBar;
    /**
     * 是否根据背景色自动切换状态栏前景色
     */
    private boolean mIsAutoSwitchStatusBarStyle;

    public boolean isIsUseLightStatusBar() {
        return mIsUseLightStatusBar;
    }

    /**
     * Settings are copied here, so later changes to the config object do not reach this helper;
     * the cached status bar height starts at 0 and is looked up on first use.
     */
    public ImmersedStatusBarHelper(Activity activity, ImmersedStatusBarConfig config) {
        mActivity = activity;
        mStatusBarColor = config.mStatusBarColor;
        mIsFullscreen = config.mIsFullscreen;
        mIsSetContentViewInset = config.mIsSetContentViewInset;
        mIsUseLightStatusBar = config.mIsUseLightStatusBar;
        mIsAutoSwitchStatusBarStyle = config.mIsAutoSwitchStatusBarStyle;
        if (config.mNeedInitConfig) {
            initConfig();
        }
    }

    private static void initConfig() {
        // 需要开启沉浸式状态栏功能
        mIsEnable = true;
    }

    /**
     * 获取通知栏高度
     */
    public static int getStatusBarHeight(Context context, boolean usePixelSize) {
        // A null context returns 0 rather than the 25 dp fallback below.
        int result = 0;
        if (context == null || context.getResources() == null) {
            return result;
        }
        // Looks up the platform dimen "status_bar_height". With usePixelSize it returns pixels.
        // Otherwise it divides by density to get dp, so 72 px at density 3.0 gives 24.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            if (usePixelSize) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            } else {
                result = (int) (context.getResources().getDimension(resourceId) / context.getResources().getDisplayMetrics().density);
            }
        }
        // When the resource is missing or resolves to 0, falls back to 25 dp, returned as 25 or as
        // its pixel equivalent depending on usePixelSize.
        int defaultHeight = usePixelSize ? (int)UIUtils.dip2Px(context, 25.f) : 25;
        if (result == 0) {
            result = defaultHeight;
        }

        return result;
    }

    /**
     * 设置Window是否使用亮色风格的状态栏，仅Android 6.0及以上适配
     */
    public static void setUseLightStatusBar(Window window, boolean useLight) {
        // The light-status-bar flag exists only from API 23, so below that, or when the feature is
        // disabled, this does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !mIsEnable) {
            return;
        }

        // Reads the current flags and toggles only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, keeping any
        // other system UI flags already set (such as LAYOUT_FULLSCREEN from setup).
        int visibility = window.getDecorView().getSystemUiVisibility();
        window.getDecorView().setSystemUiVisibility(useLight ?
                visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR :
                visibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // 处理MIUI
        if (DeviceUtils.isMiui()) {
            // Some devices need an extra vendor-specific call through DeviceUtils for the icon
            // style to take effect.
            DeviceUtils.setMiuiStatusBarDarkMode(useLight, window);
        }
    }

    /**
     * 开启沉浸式
     */
    public void setup() {
        // Below API 21 nothing is changed, not even the disabled branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (mIsEnable) {
            // The color is applied first. When auto-switch is on, setStatusBarColorInt also
            // chooses the icon style, which is why the explicit light flag is applied only when
            // auto-switch is off.
            setStatusBarColorInt(mStatusBarColor);
            if (!mIsAutoSwitchStatusBarStyle) {
                setUseLightStatusBarInternal(mIsUseLightStatusBar);
            }
            if (mIsFullscreen) {
                View decorView = mActivity.getWindow().getDecorView();
                // Adds LAYOUT_FULLSCREEN so content draws behind the status bar; onContentChanged
                // pads the content to compensate when the inset option is set.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            // With the feature off, clears FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS so the window stops
            // painting its own status bar color.
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public void onContentChanged() {
        if (mIsFullscreen) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            if (content != null) {
                int childCount = content.getChildCount();
                // Takes the last child of android.R.id.content, the most recently added view. With
                // no children, getChildAt(-1) returns null and no padding is applied.
                mContentView = content.getChildAt(childCount - 1);
                setContentViewInsetInternal(mIsSetContentViewInset);
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        // 0 means not yet looked up. Because the static lookup falls back to 25 dp, the cache is
        // filled after one call unless the activity is null.
        if (mStatusBarHeight != 0) {
            return mStatusBarHeight;
        }

        mStatusBarHeight = getStatusBarHeight(mActivity, true);
        return mStatusBarHeight;
    }

    private void setContentViewInsetInternal(boolean isSetContentViewInset) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !mIsEnable) {
            return;
        }

        if (mContentView != null) {
            // Replaces all four paddings: top becomes the status bar height or 0, and left, right
            // and bottom are reset to 0.
            mContentView.setPadding(0, isSetContentViewInset ? getStatusBarHeight() : 0, 0, 0);
        }
    }

    /**
     * 设置状态栏颜色 --- int color形式
     */
    public void setStatusBarColorInt(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !mIsEnable) {
            return;
        }
        // Stored before choosing the icon style, because setUseLightStatusBarByColor reads
        // mStatusBarColor.
        mStatusBarColor = color;
        setUseLightStatusBarByColor();
        mActivity.getWindow().setStatusBarColor(color);
    }

    /**
     * 设置状态栏颜色 --- int color形式
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // Applies only the color; unlike setStatusBarColorInt it neither stores it nor adjusts the
        // icon style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !mIsEnable) {
            return;
        }
        activity.getWindow().setStatusBarColor(color);
    }

    private void setUseLightStatusBarByColor() {
        if (!mIsAutoSwitchStatusBarStyle) {
            return;
        }

        // A match on the black, gallery, red or transparent entry clears the light-status-bar
        // flag. A match on the white entry sets it (dark icons). Any other value leaves the
        // current style unchanged.
        if (mStatusBarColor == R.color.polaris_status_bar_color_black ||
                mStatusBarColor == R.color.polaris_status_bar_color_gallery ||
                mStatusBarColor == R.color.polaris_status_bar_color_red ||
                mStatusBarColor == R.color.polaris_status_bar_color_transparent) {
            setUseLightStatusBarInternal(false);
        } else if (mStatusBarColor == R.color.polaris_status_bar_color_white) {
            setUseLightStatusBarInternal(true);
        }
    }

    /**
     * 设置Window是否使用亮色风格的状态栏，仅Android 6.0及以上适配
     */
    public void setUseLightStatusBarInternal(boolean useLight) {
        ImmersedStatusBarHelper.setUseLightStatusBar(mActivity.getWindow(), useLight);
    }

    /**
     * Builder-style settings holder. Its default color is resolved from the application resources
     * when the config is created, so the config manager's application must already be available
     * then.
     */
    public static class ImmersedStatusBarConfig {
        /**
         * 状态栏颜色，color形式
         */
        private int mStatusBarColor = LuckyCatConfigManager.getInstance().getApplication().getResources().getColor(R.color.polaris_status_bar_color_white);
        /**
         * 是否全屏
         */
        private boolean mIsFullscreen = false;
        /**
         * contentView是否要加上状态栏高度，默认为false
         */
        private boolean mIsSetContentViewInset = false;
        /**
         * 是否使用亮色的状态栏
         */
        private boolean mIsUseLightStatusBar = false;
        /**
         * 是否根据背景色自动切换状态栏前景色
         */
        private boolean mIsAutoSwitchStatusBarStyle = false;
        /**
         * 是否需要初始化
         */
        private boolean mNeedInitConfig = true;

        public ImmersedStatusBarConfig setStatusBarColorRes(int statusBarColor) {
            // Resolves the resource id to a color int immediately, so the helper receives a color
            // value rather than a resource id.
            mStatusBarColor = LuckyCatConfigManager.getInstance().getApplication().getResources().getColor(statusBarColor);
            return this;
        }

        public ImmersedStatusBarConfig setIsFullscreen(boolean isFullscreen) {
            mIsFullscreen = isFullscreen;
            return this;
        }

        public ImmersedStatusBarConfig setIsUseLightStatusBar(boolean isUseLightStatusBar) {
            mIsUseLightStatusBar = isUseLightStatusBar;
            return this;
        }
    }
}
