/*
 * Wraps one live preview cover view for a feed item. create() builds it lazily through the live
 * service, showLive() starts the stream once and shows the view, stopLive() releases it, and
 * destroy() drops every reference. mHasStream keeps the stream request from repeating until a stop
 * resets it.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.content.Context;

import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.service.live.IDPLiveInnerService;
import com.bytedance.sdk.dp.service.live.IDPLivePreviewCoverView;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.service.ServiceManager;

public class DrawLiveHelper {

    public interface IEnterFromMerge {
        String HOMEPAGE_HOT = "homepage_hot";
        String HOMEPAGE_HOT_TASK = "homepage_hot_task";
        String LIVE_CHANNEL = "live_channel";
    }

    public interface IEnterMethod {
        String LIVE_CELL = "live_cell";
    }

    private static final String TAG = "DrawLiveHelper";
    private Context mContext;
    private Feed mFeed;

    /**
     * Set once the stream has been requested, and cleared by stopLive and destroy, so streaming
     * can start again after a stop.
     */
    private boolean mHasStream = false;
    private IDPLivePreviewCoverView mLiveView;

    private DrawLiveHelper(Context context, Feed feed) {
        mContext = context;
        mFeed = feed;
    }

    public static DrawLiveHelper build(Context context, Feed feed) {
        return new DrawLiveHelper(context, feed);
    }

    private Context getContext() {
        // Uses the app context when none was given, or after destroy has cleared the stored one.
        return mContext == null ? InnerManager.getContext() : mContext;
    }

    /**
     * Builds the view only on the first call, or on the first call after destroy. Later calls
     * return the same view and ignore the new entry values.
     */
    public IDPLivePreviewCoverView create(String enterMethod, String enterFrom) {
        if (mLiveView == null) {
            mHasStream = false;
            mLiveView = getLiveView(enterMethod, enterFrom);
        }
        return mLiveView;
    }

    // 开始拉流，只执行一次
    public void stream() {
        if (mHasStream) {
            return;
        }

        // create() must have run first; otherwise this only logs an error and the flag stays
        // false.
        if (mLiveView == null) {
            LG.e(TAG, "stream() failed, mLiveView is null");
            return;
        }
        // Passes the live room's text form, or an empty string when the feed has no live room.
        mLiveView.stream(mFeed.getLiveRoom() != null ? mFeed.getLiveRoom().toString() : "");
        mHasStream = true;
    }

    public void showLive() {
        stream();
        if (mLiveView != null) {
            mLiveView.onShow();
        }
    }

    public void stopLive() {
        if (mLiveView != null) {
            mLiveView.release();
        }

        mHasStream = false;
    }

    public void destroy() {
        stopLive();
        mContext = null;
        mFeed = null;
        mHasStream = false;
        mLiveView = null;
    }

    private IDPLivePreviewCoverView getLiveView(String enterMethod, String enterFrom) {
        return ServiceManager.getInstance()
                .getService(IDPLiveInnerService.class)
                .makePreviewCoverView(getContext(), enterMethod, enterFrom);
    }

}
