package com.bytedance.sdk.dp.core.business;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.dp.core.log.BLogAgent;

import java.util.Map;

/**
 * Logs a feed's activity: "feed_show" once the page has been shown for a second (and its view, when given, is in
 * sight), and "feed_active" when the user scrolls it.
 */
public class ActiveLog {
    private static final long SHOW_CHECK_INTERVAL = 1000;

    private final View mView;
    private String mCategory;
    private String mContentStyle;
    private final Map<String, Object> mCommonParams;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mScene;
    private boolean mChecking;
    private boolean mShowSent;

    public ActiveLog(View view, String category, String contentStyle, Map<String, Object> commonParams) {
        mView = view;
        mCategory = category;
        mContentStyle = contentStyle;
        mCommonParams = commonParams;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setContentStyle(String contentStyle) {
        mContentStyle = contentStyle;
    }

    public void startCheckingShow(String scene) {
        mScene = scene;
        mShowSent = false;
        if (mChecking) {
            return;
        }
        mChecking = true;
        mHandler.postDelayed(mCheck, SHOW_CHECK_INTERVAL);
    }

    public void stopCheckingShow() {
        mChecking = false;
        mHandler.removeCallbacks(mCheck);
    }

    public void active(String scene) {
        log("feed_active", scene);
    }

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            if (!mChecking || mShowSent) {
                return;
            }
            if (isShown()) {
                mShowSent = true;
                log("feed_show", mScene);
                return;
            }
            mHandler.postDelayed(this, SHOW_CHECK_INTERVAL);
        }
    };

    private boolean isShown() {
        if (mView == null) {
            return true;
        }
        if (!mView.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        return mView.getGlobalVisibleRect(rect) && rect.height() > 0 && rect.width() > 0;
    }

    private void log(String event, String scene) {
        BLogAgent.build(mCategory, event, scene, mCommonParams)
                .putString("content_style", mContentStyle)
                .send();
    }
}
