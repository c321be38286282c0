package com.bytedance.sdk.dp;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.core.LuckInfo;

/**
 * Where the rewards layer hooks into the content pages: the pendant view each page shows, and the pages' video,
 * grid, news and ad events.
 */
public final class DPLuck {
    public static final int SCENE_GRID = 1002;
    public static final int SCENE_DRAW = 1011;
    public static final int SCENE_PLAY_ACTIVITY = 1012;
    public static final int SCENE_NEWS_FEED_ONE_TAB = 1021;
    public static final int SCENE_NEWS_FEED_TABS = 1022;

    private DPLuck() {
    }

    public static void callback(Callback callback) {
        LuckInfo.sCallback = callback;
    }

    public static void drawListener(IDPLuckListener listener) {
        LuckInfo.sDrawListener = listener;
    }

    public static void gridListener(IDPLuckListener listener) {
        LuckInfo.sGridListener = listener;
    }

    public static void newsListener(IDPLuckListener listener) {
        LuckInfo.sNewsListener = listener;
    }

    public static void drawAdListener(IDPAdListener listener) {
        LuckInfo.sDrawAdListener = listener;
    }

    public static void gridAdListener(IDPAdListener listener) {
        LuckInfo.sGridAdListener = listener;
    }

    private static LuckyCatInitCallback sLuckyCatInitCallback;

    /**
     * Waits for the luckycat SDK: told once its init is over (then the pendant can be made).
     */
    public static void setLuckyCatCallbackListener(LuckyCatInitCallback callback) {
        sLuckyCatInitCallback = callback;
    }

    public static void removeLuckycatCallbackListener() {
        sLuckyCatInitCallback = null;
    }

    /**
     * The luckycat SDK's init is over.
     */
    public static void onLuckyCatInitComplete(boolean loadSuccess) {
        LuckyCatInitCallback callback = sLuckyCatInitCallback;
        if (callback != null) {
            callback.onInitComplete(loadSuccess);
        }
    }

    public interface LuckyCatInitCallback {
        void onInitComplete(boolean loadSuccess);
    }

    public interface Callback {
        /**
         * @param scene one of the {@code SCENE_*} values
         * @return the pendant view for the page, or null for none
         */
        View getLuckView(Context context, int scene);

        boolean getIsShowGoldPendant();
    }
}
