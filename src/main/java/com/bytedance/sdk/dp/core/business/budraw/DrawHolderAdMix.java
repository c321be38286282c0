/*
 * Shows one ad item in the vertical draw feed. Binding loads a mixed ad for the feed through
 * AdManager, or reuses the one already loaded, and puts its view into the item frame. It also
 * attaches a video listener that turns each playback event into log calls, a host listener
 * callback keyed by the ad key's params code, the click listener's red-status callbacks and a
 * global luck listener. A bus listener hides the ad frame while the comment panel for the same
 * position is open. Stopping the holder detaches a child named EmptyView from the ad view, and
 * showing it attaches that child again. destroy marks the holder dead and releases the ad and the
 * common layout, so the next bind loads a fresh ad.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdLog;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.ad.LoaderAbs;
import com.bytedance.sdk.dp.core.business.ad.LoaderModel;
import com.bytedance.sdk.dp.core.business.view.DPDrawAdCommLayout;
import com.bytedance.sdk.dp.core.util.AdVideoCallbackUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.ev.BECommentOpen;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawHolderAdMix extends HolderBase<Feed> {
    /**
     * Adapter position of the bound item; the comment bus event is compared with it so only this
     * item's frame is hidden.
     */
    private int mPosition;
    private Feed mFeed;
    private int mFrom;
    private AdKey mAdKey;

    private DPDrawAdCommLayout mAdCommLayout;

    private FrameLayout mFrameLayout;
    private DrawAdapter2.OnClickDrawListener mClickDrawListener;
    /**
     * Set when the current ad reports a start and cleared by fillAd, so continue events reach the
     * host listener only after a start of the ad now filled.
     */
    private boolean mIsStartPlay;
    /**
     * Set by destroy so a load result that arrives afterwards is dropped; createHolder and
     * bindHolder clear it again.
     */
    private boolean mIsDestroy = false;
    /**
     * Loaded ad kept across rebinds; only destroy clears it, which makes the next bind request a
     * new one.
     */
    private IDPAd mExpressAd;
    private View mAdView;
    /**
     * EmptyView child found inside the ad view, and its parent, saved by removeAdViews so
     * addAdViews can attach it again.
     */
    private View mAdEmptyView;
    private ViewGroup mAdEmptyParent;
    private DPWidgetDrawParams mWidgetDrawParams;
    /**
     * Makes the frame INVISIBLE, which keeps its layout size, while the comment panel at this
     * item's position is open, and VISIBLE again when it closes; errors are swallowed so a bad
     * event cannot break bus dispatch.
     */
    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            try {
                if (event instanceof BECommentOpen) {
                    BECommentOpen commentOpen = (BECommentOpen) event;
                    if (mPosition == commentOpen.getPosition()) {
                        mFrameLayout.setVisibility(commentOpen.isOpen() ? View.INVISIBLE :
                                View.VISIBLE);
                    }
                }
            } catch (Throwable e) {
                // ignore
            }
        }
    };

    DrawHolderAdMix(int from, AdKey adKey, DrawAdapter2.OnClickDrawListener clickDrawListener,
                    DPWidgetDrawParams paramsMap) {
        mFrom = from;
        mAdKey = adKey;
        mClickDrawListener = clickDrawListener;
        mWidgetDrawParams = paramsMap;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_ad;
    }

    @Override
    protected void createHolder(Feed data, int pos, View previewView) {
        mPosition = pos;
        mFeed = data;
        mIsDestroy = false;
        mFrameLayout = previewView.findViewById(R.id.ttdp_draw_item_ad_frame);
        mAdCommLayout = previewView.findViewById(R.id.ttdp_draw_item_ad_comm_layout);
    }

    /**
     * Registers the bus listener on every bind, and destroy is the only place that removes it. The
     * common layout gets the bottom offset from the widget params before it starts. The frame is
     * made visible again in case a comment event left it hidden, and then the ad is loaded or
     * reused.
     */
    @Override
    protected void bindHolder(boolean setUserVisible, Feed data, int pos, View previewView) {
        mPosition = pos;
        mFeed = data;
        mIsDestroy = false;
        DPBus.getInstance().addListener(mBusListener);
        mAdCommLayout.setClickDrawListener(mClickDrawListener);
        mAdCommLayout.refreshUI(DPDrawFragment.getBottomOffset(mFrom, mWidgetDrawParams.mBottomOffset));
        mAdCommLayout.start();
        mFrameLayout.setVisibility(View.VISIBLE);
        loadAd();
    }

    private void loadAd() {
        if (mExpressAd == null) {
            LoaderModel model = LoaderModel.build()
                    .adm(mFeed.getAdMeta())
                    .feed(mFeed);
            // The callback checks mIsDestroy because the load can finish after the holder was
            // destroyed; only the first ad of a non-empty list is used, and on error the frame
            // simply stays empty.
            AdManager.inst().getMixAd(mAdKey, model, new LoaderAbs.Callback() {
                @Override
                public void onAdLoadSuccess(List<IDPAd> ads) {
                    if (mIsDestroy) {
                        return;
                    }
                    if (ads != null && !ads.isEmpty()) {
                        mExpressAd = ads.get(0);
                        fillAd();
                    }
                }

                @Override
                public void onAdLoadError(int code, String message) {
                    // no op
                }
            });
        } else {
            fillAd();
        }
    }

    /**
     * Clears the frame first so a rebind does not stack a second ad view, resets the start flag,
     * and attaches listeners before the view is added; if getAdView returns null the frame stays
     * empty.
     */
    private void fillAd() {
        mFrameLayout.removeAllViews();
        mIsStartPlay = false;
        setAdListener(mExpressAd, mPosition);
        mAdView = mExpressAd.getAdView();
        if (mAdView != null) {
            mFrameLayout.addView(mAdView);
        }
    }

    /**
     * pos is captured when the listener is set and later compared with the click listener's
     * current position. Start, continue and complete are logged and sent to the host listener only
     * for the item now in focus, while pause and error are always logged. The global listener is
     * LuckInfo.sGridAdListener for grid and grid-card origins and sDrawAdListener otherwise, and
     * it always receives a null map.
     */
    private void setAdListener(final IDPAd ad, final int pos) {
        if (ad == null) {
            return;
        }
        // Read once here and merged last into each callback map, so its keys replace same-named
        // keys added by AdVideoCallbackUtil.
        final Map<String, Object> extraMap = ad.getMediaExtraInfo();
        ad.setExpressVideoAdListener(new IDPAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                // A video error is passed to the global listener as a pause.
                AdLog.getInstance().sendAdPlayFail(mAdKey, mFeed.getReqId(), true, -1);
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoError();
                }
                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayPause(null);
                }
            }

            @Override
            public void onVideoAdStartPlay() {
                mIsStartPlay = true;
                if (mClickDrawListener != null && mClickDrawListener.getCurrentPosition() == pos) {
                    AdLog.getInstance().sendAdPlay(mAdKey, mFeed.getReqId(), true, -1);
                }
                if (mClickDrawListener != null) {
                    mClickDrawListener.onPlayStart(mFeed);
                }
                // The host listener is looked up by the ad key's params code; when none is
                // registered for that code, the map is built but not sent.
                if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
                    Map<String, Object> map = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(map, mAdKey, ad, mFeed);
                    //callback开始播放广告
                    AdVideoCallbackUtil.addTotalDuration(ad.getVideoDuration(), map);
                    if (extraMap != null) {
                        map.putAll(extraMap);
                    }
                    IDPAdListener listener = AdManager.inst().mAdListenerMap.get(mAdKey.getParamsCode());
                    if (listener != null && mClickDrawListener.getCurrentPosition() == pos) {
                        listener.onDPAdPlayStart(map);
                    }
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoPlay();
                }
                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayStart(null);
                }
            }

            @Override
            public void onVideoAdContinuePlay() {
                if (mClickDrawListener != null && mClickDrawListener.getCurrentPosition() == pos) {
                    AdLog.getInstance().sendAdContinue(mAdKey, mFeed.getReqId(), true, -1);
                }
                // mIsStartPlay keeps a continue event from reaching the host listener if no start
                // has been seen since the ad was filled.
                if (AdManager.inst().mAdListenerMap != null && mIsStartPlay && mAdKey != null) {
                    Map<String, Object> map = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(map, mAdKey, ad, mFeed);
                    if (extraMap != null) {
                        map.putAll(extraMap);
                    }
                    IDPAdListener listener = AdManager.inst().mAdListenerMap.get(mAdKey.getParamsCode());
                    if (listener != null && mClickDrawListener.getCurrentPosition() == pos) {
                        listener.onDPAdPlayContinue(map);
                    }
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoContinue();
                }
                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayContinue(null);
                }
            }

            @Override
            public void onVideoAdPaused(long currentDuration, long totalDuration) {
                // Unlike start, continue and complete, a pause is logged and given to the host
                // listener whatever position is current, and it carries both current and total
                // duration.
                AdLog.getInstance().sendAdPause(mAdKey, mFeed.getReqId(), true, -1);
                if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
                    Map<String, Object> map = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(map, mAdKey, ad, mFeed);
                    AdVideoCallbackUtil.addTotalDuration(totalDuration, map);
                    AdVideoCallbackUtil.addCurrentDuration(currentDuration, map);
                    if (extraMap != null) {
                        map.putAll(extraMap);
                    }
                    IDPAdListener listener = AdManager.inst().mAdListenerMap.get(mAdKey.getParamsCode());
                    if (listener != null) {
                        listener.onDPAdPlayPause(map);
                    }
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoPause();
                }
                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayPause(null);
                }
            }

            @Override
            public void onVideoAdComplete(long totalDuration) {
                if (mClickDrawListener != null && mClickDrawListener.getCurrentPosition() == pos) {
                    AdLog.getInstance().sendAdComplete(mAdKey, mFeed.getReqId(), true, -1);
                }
                if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
                    Map<String, Object> map = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(map, mAdKey, ad, mFeed);
                    AdVideoCallbackUtil.addTotalDuration(totalDuration, map);
                    if (extraMap != null) {
                        map.putAll(extraMap);
                    }
                    IDPAdListener listener = AdManager.inst().mAdListenerMap.get(mAdKey.getParamsCode());
                    if (listener != null && mClickDrawListener.getCurrentPosition() == pos) {
                        listener.onDPAdPlayComplete(map);
                    }
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoComplete();
                }
                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayComplete(null);
                }
            }

            @Override
            public void onClickRetry() {

            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }
        });
    }

    @Override
    public void onHolderShow() {
        super.onHolderShow();
        addAdViews();
    }

    @Override
    public void onHolderStop() {
        super.onHolderStop();
        removeAdViews();
    }

    @Override
    public void showDislikeDialog(Activity activity, IDPAd.DislikeInteractionCallback dislikeInteractionCallback) {
        if (mExpressAd != null) {
            mExpressAd.showDislikeDialog(activity, dislikeInteractionCallback);
        }
    }

    /**
     * removeView first makes the re-add work whether or not the child is still attached, and
     * addView puts it last among the parent's children; nothing happens until removeAdViews has
     * saved both a view and a parent.
     */
    public void addAdViews() {
        try {
            if (mAdEmptyParent != null && mAdEmptyView != null) {
                mAdEmptyParent.removeView(mAdEmptyView);
                mAdEmptyParent.addView(mAdEmptyView);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Searches the current ad view on every stop, so a view saved earlier is replaced. If the
     * found view has no ViewGroup parent, the previously saved parent is kept. Any failure is
     * ignored.
     */
    public void removeAdViews() {
        if (mExpressAd == null) return;
        try {
            mAdEmptyView = getEmptyView(mAdView);
            if (mAdEmptyView == null) return;
            ViewParent viewParent = mAdEmptyView.getParent();
            if (viewParent instanceof ViewGroup) {
                mAdEmptyParent = (ViewGroup) viewParent;
            }
            if (mAdEmptyParent != null && mAdEmptyView != null) {
                mAdEmptyParent.removeView(mAdEmptyView);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Depth-first pre-order search on the child's class simple name, so the first match in child
     * order wins; a null or non-ViewGroup input returns null.
     */
    private View getEmptyView(View adView) {
        if (adView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) adView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (("EmptyView").equals(child.getClass().getSimpleName())) {
                    return child;
                }
                View found = getEmptyView(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The flag is set before the ad is released so a load still in flight is discarded, and the
     * bus listener is removed to balance the registration in bindHolder.
     */
    @Override
    protected void destroy() {
        mIsDestroy = true;
        DPBus.getInstance().removeListener(mBusListener);
        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
        }
        if (mExpressAd != null) {
            mExpressAd.destroy();
            mExpressAd = null;
        }
        if (mAdCommLayout != null) {
            mAdCommLayout.release();
        }
    }

    /**
     * Clamps the offset to between 0 and half the screen height in dp: -20 becomes 0, and with a
     * 780 dp screen an offset of 500 becomes 390.
     */
    private static int getOffset(int offset) {
        if (offset < 0) {
            offset = 0;
        }
        return Math.min(offset, UIUtil.px2dp(UIUtil.getScreenHeight(InnerManager.getContext()) / 2f));
    }
    /**
     * Screen height in dp minus the clamped offset; with a 780 dp screen and an offset of 100 the
     * ad height is 680.
     */
    public static int getAdHeight(int offset) {
        return UIUtil.px2dp(UIUtil.getScreenHeight(InnerManager.getContext())) -
                getOffset(offset);
    }
}
