/*
 * Shows a live-stream preview as one draw feed item. On bind, the live helper is built from the
 * feed if none exists yet, and a cover view is created from it with enter-from values chosen by
 * where the feed was opened; that view is added to the frame and the stream is started. Show and
 * resume start the live preview, while pause and stop end it and log how long it was on screen.
 * destroy releases the helper and empties the frame, and a dislike on the cover is passed on to
 * the click listener.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.service.live.IDPLiveCallback;
import com.bytedance.sdk.dp.service.live.IDPLivePreviewCoverView;
import com.bytedance.sdk.dp.utils.LG;
import com.alralin.nounsdk.noun_lite.R;

import java.util.Map;

class DrawHolderLive extends HolderBase<Feed> {
    private static final String TAG = "DrawHolderLive";

    private Feed mFeed;
    private int mPosition;
    private int mFrom = DPDrawFragment.FROM_DEFAULT;
    /**
     * Start of the current viewing period, set on show or resume; zero means no open period, so
     * each period is logged once by pause or stop.
     */
    private long mPreviewShownTime = 0;
    private long mPreviewResumeTime = 0;
    private FrameLayout mFrameLayout;
    /**
     * Built from the first bound feed and kept until destroy, so later binds reuse it instead of
     * building a new one.
     */
    private DrawLiveHelper mLiveHelper;
    private DPWidgetDrawParams mWidgetDrawParams;
    private DrawAdapter2.OnClickDrawListener mClickDrawListener;
    private int mVideoCardPos;
    private String mThirdScene;
    private String mCategory;
    private Map<String, Object> mCommonParams;

    DrawHolderLive(int from, DrawAdapter2.OnClickDrawListener clickDrawListener, DPWidgetDrawParams paramsMap, int videoCardPos, String mThirdScene, String mCategory, Map<String, Object> mCommonParams) {
        mFrom = from;
        mVideoCardPos = videoCardPos;
        mClickDrawListener = clickDrawListener;
        mWidgetDrawParams = paramsMap;
        this.mThirdScene = mThirdScene;
        this.mCategory = mCategory;
        this.mCommonParams = mCommonParams;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_live;
    }

    @Override
    protected void createHolder(Feed data, int pos, View previewView) {
        mPosition = pos;
        mFeed = data;
        mFrameLayout = previewView.findViewById(R.id.ttdp_draw_item_live_frame);
    }

    /**
     * The live-entrance origin uses live_channel as enter-from. Other origins use
     * homepage_hot_task when the feed's merged enter-from says so, and homepage_hot otherwise;
     * live_cell is always the second value. The cover view is added and the stream started only if
     * create returns a view.
     */
    @Override
    protected void bindHolder(boolean setUserVisible, Feed data, final int pos, View previewView) {
        mPosition = pos;
        mFeed = data;
        buildLiveHelper(previewView.getContext(), mFeed);
        if (mLiveHelper != null) {
            IDPLivePreviewCoverView view;
            if (mFrom == DPDrawFragment.FROM_LIVE_ENTRANCE) {
                String liveInfLog = "from live entrance: live_channel";
                String enterFrom = "live_channel";
                String enterFrom2 = "live_cell";
                LG.d(TAG, liveInfLog);
                view = mLiveHelper.create(enterFrom, enterFrom2);
            } else {
                String liveInfLog = "from default: ";
                String enterFrom;
                String enterFrom2 = "live_cell";
                if ("homepage_hot_task".equals(mFeed.getLiveEnterFromMerge())) {
                    enterFrom = "homepage_hot_task";
                } else {
                    enterFrom = "homepage_hot";
                }
                liveInfLog += enterFrom + ", " + enterFrom2;
                LG.d(TAG, liveInfLog);
                view = mLiveHelper.create(enterFrom, enterFrom2);
            }
            if (view != null) {
                view.setOnDislikeCallback(new IDPLiveCallback<Void>() {
                    @Override
                    public void onResult(Void data) {
                        mClickDrawListener.onDrawLiveDislike();
                    }
                });
                mFrameLayout.addView(view.getView());
                mLiveHelper.stream();
            }
        }
    }

    private void buildLiveHelper(Context context, Feed feed) {
        if (mLiveHelper == null) {
            mLiveHelper = DrawLiveHelper.build(context, feed);
        }
    }

    @Override
    public void onHolderShow() {
        super.onHolderShow();
        // onPlayStart is reported only when a helper exists, but the shown time is recorded either
        // way.
        if (mLiveHelper != null) {
            mLiveHelper.showLive();
            if (mClickDrawListener != null) {
                mClickDrawListener.onPlayStart(mFeed);
            }
        }
        mPreviewShownTime = System.currentTimeMillis();
        LG.d(TAG, "show");
    }

    /**
     * The shown time takes priority over the resume time, and whichever is used is reset to zero.
     * Example: shown at 1000 ms and paused at 6000 logs 5000; then resumed at 8000 and stopped at
     * 9000, the shown time is already zero, so 1000 is logged.
     */
    @Override
    public void onHolderPause() {
        super.onHolderPause();
        if (mLiveHelper != null) {
            mLiveHelper.stopLive();
        }
        if (mPreviewShownTime != 0) {
            logDuration(System.currentTimeMillis() - mPreviewShownTime);
            mPreviewShownTime = 0;
        } else if (mPreviewResumeTime != 0) {
            logDuration(System.currentTimeMillis() - mPreviewResumeTime);
            mPreviewResumeTime = 0;
        }
        LG.d(TAG, "pause");
    }

    @Override
    public void onHolderStop() {
        super.onHolderStop();
        if (mLiveHelper != null) {
            mLiveHelper.stopLive();
        }
        if (mPreviewShownTime != 0) {
            logDuration(System.currentTimeMillis() - mPreviewShownTime);
            mPreviewShownTime = 0;
        } else if (mPreviewResumeTime != 0) {
            logDuration(System.currentTimeMillis() - mPreviewResumeTime);
            mPreviewResumeTime = 0;
        }
        LG.d(TAG, "stop");
    }

    @Override
    public void onHolderResume() {
        super.onHolderResume();
        if (mLiveHelper != null) {
            mLiveHelper.showLive();
        }
        mPreviewResumeTime = System.currentTimeMillis();
        LG.d(TAG, "resume");
    }

    /**
     * Nulling the helper lets the next bind build a new one from that bind's feed.
     */
    @Override
    protected void destroy() {
        if (mLiveHelper != null) {
            mLiveHelper.destroy();
            mLiveHelper = null;
        }
        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
        }
    }

    /**
     * Durations under 10 ms are dropped. The show scene is live_preview_feed for the live entrance
     * and live_video_feed otherwise, and the duration in milliseconds is sent as a string.
     */
    private void logDuration(long time) {
        if (time < 10) {
            return;
        }
        BLogAgent.build(mCategory, "live_preview_over",mThirdScene,mCommonParams)
                .putString("duration", String.valueOf(time))
                .putString("show_scene", mFrom == DPDrawFragment.FROM_LIVE_ENTRANCE ?
                        "live_preview_feed" : "live_video_feed")
                .putString("category_server", mFeed.getCategoryName())
                .send();
    }
}
