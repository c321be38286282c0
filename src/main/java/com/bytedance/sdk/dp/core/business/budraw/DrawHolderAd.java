/*
 * Shows one express video ad as an item in a vertical draw video feed. createHolder finds the ad
 * frame and the common layout. bindHolder registers a bus listener, refreshes that layout and
 * calls fillAd, which reuses the cached ad or takes one from AdManager by key, then attaches its
 * view and a playback listener. Playback events are passed on to AdLog, the click listener's
 * red-status listener, a per-key listener in AdManager's map, and a global grid or draw listener
 * picked by the from value. Show and stop detach or reattach a nested view whose class is named
 * "EmptyView", and destroy undoes the registration and releases the ad.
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
import com.bytedance.sdk.dp.core.business.view.DPDrawAdCommLayout;
import com.bytedance.sdk.dp.core.util.AdVideoCallbackUtil;
import com.bytedance.sdk.dp.model.ev.BECommentOpen;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

import java.util.HashMap;
import java.util.Map;

public class DrawHolderAd extends HolderBase<DrawAdModel> {

    private FrameLayout mFrameLayout;
    /**
     * Adapter position from the latest bind or create; the comment-panel bus listener compares
     * events against it.
     */
    private int mPosition;
    /**
     * The nested "EmptyView" child found in the ad view, kept together with its former parent so
     * addAdViews can put it back after removeAdViews took it out.
     */
    private View mAdEmptyView;
    private ViewGroup mAdEmptyParent;
    /**
     * Cleared by each fillAd and set when playback starts; the continue callback reaches the
     * per-key listener only while it is true.
     */
    private boolean mIsStartPlay;
    private View mAdView;
    private DrawAdModel mAdModel;
    /**
     * Cached across rebinds so fillAd does not take a new ad from the manager; it is cleared only
     * in destroy.
     */
    private IDPAd mExpressAd;
    private DrawAdapter2.OnClickDrawListener mClickDrawListener;
    private DPWidgetDrawParams mWidgetDrawParams;
    private DPDrawAdCommLayout mAdCommLayout;
    private AdKey mAdKey;
    /**
     * Feed source; FROM_GRID and FROM_GRID_CARD route the global callbacks to the grid listener,
     * and any other value routes them to the draw listener.
     */
    private int mFrom;

    DrawHolderAd(int from, AdKey adKey, DrawAdapter2.OnClickDrawListener listener, DPWidgetDrawParams widgetDrawParams) {
        mFrom = from;
        mAdKey = adKey;
        mClickDrawListener = listener;
        mWidgetDrawParams = widgetDrawParams;
    }

    /**
     * Hides the ad frame while the comment panel is open for this item and shows it again on
     * close; INVISIBLE keeps the frame's layout space, and any exception is swallowed.
     */
    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            try {
                if (event instanceof BECommentOpen) {
                    BECommentOpen openEvent = (BECommentOpen) event;
                    if (mPosition == openEvent.getPosition()) {
                        mFrameLayout.setVisibility(openEvent.isOpen() ? View.INVISIBLE :
                                View.VISIBLE);
                    }
                }
            } catch (Throwable throwable) {
                //ignore
            }
        }
    };

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_ad;
    }

    @Override
    protected void createHolder(DrawAdModel adModel, int position, View rootView) {
        mPosition = position;
        mAdModel = adModel;
        mFrameLayout = (FrameLayout) rootView.findViewById(R.id.ttdp_draw_item_ad_frame);
        mAdCommLayout = rootView.findViewById(R.id.ttdp_draw_item_ad_comm_layout);
    }

    @Override
    protected void bindHolder(boolean firstCreate, DrawAdModel adModel, int position, View
            rootView) {
        this.mPosition = position;
        mAdModel = adModel;
        // Registered on each bind and removed only in destroy.
        DPBus.getInstance().addListener(mBusListener);

        mAdCommLayout.setClickDrawListener(mClickDrawListener);
        // The bottom offset comes from DPDrawFragment, based on the feed source and the widget's
        // configured offset.
        mAdCommLayout.refreshUI(DPDrawFragment.getBottomOffset(mFrom, mWidgetDrawParams
                .mBottomOffset));
        mAdCommLayout.start();

        // Resets visibility, since a comment-open event for an earlier position may have left the
        // frame INVISIBLE.
        mFrameLayout.setVisibility(View.VISIBLE);
        fillAd(position);
    }

    private void fillAd(int position) {
        // Clears the previous ad view before the ad's view is added again, and resets the start
        // flag so continue callbacks wait for a fresh start.
        mFrameLayout.removeAllViews();
        mIsStartPlay = false;
        // The cached ad wins, so only the first fill, or one after destroy, asks the manager. If
        // the manager has none, the frame stays empty and nothing is cached.
        IDPAd expressAd = mExpressAd != null ? mExpressAd :
                AdManager.inst().getAd(mAdKey);
        if (expressAd == null) {
            return;
        }
        mExpressAd = expressAd;
        // The listener is attached before the ad view goes into the frame.
        setAdListener(expressAd, position);
        mAdView = expressAd.getAdView();
        if (mAdView != null) {
            mFrameLayout.addView(mAdView);
        }
    }

    private void setAdListener(IDPAd adData, final int position) {
        if (adData == null) {
            return;
        }
        // Read once when the listener is set. It is merged into each callback map after the
        // standard params, so its keys overwrite any keys with the same name.
        final Map extraMap = adData.getMediaExtraInfo();
        adData.setExpressVideoAdListener(new IDPAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                // Play failure is logged without the current-position check that start, continue
                // and complete use.
                AdLog.getInstance().sendAdPlayFail(mAdKey, null, false, -1);
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() !=
                        null) {
                    mClickDrawListener.getRedStatusListener().onADVideoError();
                }
                // A video error is reported to the global listener as a pause with a null map.
                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayPause(null);
                }
            }

            @Override
            public void onVideoAdStartPlay() {
                mIsStartPlay = true;
                // Uses the position captured at bind time. For example, a holder bound at 3 that
                // starts while the feed's current position is 4 sends no play log and no per-key
                // start callback.
                if (mClickDrawListener != null && mClickDrawListener.getCurrentPosition() ==
                        position) {
                    AdLog.getInstance().sendAdPlay(mAdKey, null, false, -1);
                }
                if (mClickDrawListener != null) {
                    mClickDrawListener.onPlayStart(mAdModel);
                }
                if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
                    // The map holds the standard callback params, then the ad's own video
                    // duration, then the extra info.
                    Map<String, Object> map = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(map, mAdKey, adData, null);
                    AdVideoCallbackUtil.addTotalDuration(adData.getVideoDuration(), map);
                    if (extraMap != null) {
                        map.putAll(extraMap);
                    }
                    IDPAdListener listener = AdManager.inst().mAdListenerMap.get(mAdKey
                            .getParamsCode());
                    if (listener != null && mClickDrawListener.getCurrentPosition() == position) {
                        listener.onDPAdPlayStart(map);
                    }
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() !=
                        null) {
                    mClickDrawListener.getRedStatusListener().onADVideoPlay();
                }
                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayStart(null);
                }
            }

            @Override
            public void onVideoAdPaused(long position, long duration) {
                // Pause is logged and sent to the per-key listener without a position check, and
                // it carries both the current and the total duration.
                AdLog.getInstance().sendAdPause(mAdKey, null, false, -1);
                if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
                    Map<String, Object> map = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(map, mAdKey, adData, null);
                    AdVideoCallbackUtil.addTotalDuration(duration, map);
                    AdVideoCallbackUtil.addCurrentDuration(position, map);
                    if (extraMap != null) {
                        map.putAll(extraMap);
                    }
                    IDPAdListener listener = AdManager.inst().mAdListenerMap.get(mAdKey
                            .getParamsCode());
                    if (listener != null) {
                        listener.onDPAdPlayPause(map);
                    }
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() !=
                        null) {
                    mClickDrawListener.getRedStatusListener().onADVideoPause();
                }

                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayPause(null);
                }
            }

            @Override
            public void onVideoAdContinuePlay() {
                if (mClickDrawListener != null && mClickDrawListener.getCurrentPosition() ==
                        position) {
                    AdLog.getInstance().sendAdContinue(mAdKey, null, false, -1);
                }
                // Continue reaches the per-key listener only once a start has been seen since the
                // last fillAd.
                if (AdManager.inst().mAdListenerMap != null && mIsStartPlay && mAdKey != null) {
                    Map<String, Object> map = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(map, mAdKey, adData, null);
                    if (extraMap != null) {
                        map.putAll(extraMap);
                    }
                    IDPAdListener listener = AdManager.inst().mAdListenerMap.get(mAdKey
                            .getParamsCode());
                    if (listener != null && mClickDrawListener.getCurrentPosition() == position) {
                        listener.onDPAdPlayContinue(map);
                    }
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() !=
                        null) {
                    mClickDrawListener.getRedStatusListener().onADVideoContinue();
                }
                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayContinue(null);
                }
            }

            @Override
            public void onProgressUpdate(long position, long duration) {
            }

            @Override
            public void onClickRetry() {
            }

            @Override
            public void onVideoAdComplete(long duration) {
                // Completion is logged, and sent to the per-key listener, only when the holder's
                // bind position is the current position.
                if (mClickDrawListener != null && mClickDrawListener.getCurrentPosition() ==
                        position) {
                    AdLog.getInstance().sendAdComplete(mAdKey, null, false, -1);
                }
                if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
                    Map<String, Object> map = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(map, mAdKey, adData, null);
                    AdVideoCallbackUtil.addTotalDuration(duration, map);
                    if (extraMap != null) {
                        map.putAll(extraMap);
                    }
                    IDPAdListener listener = AdManager.inst().mAdListenerMap.get(mAdKey
                            .getParamsCode());
                    if (listener != null && mClickDrawListener.getCurrentPosition() == position) {
                        listener.onDPAdPlayComplete(map);
                    }
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() !=
                        null) {
                    mClickDrawListener.getRedStatusListener().onADVideoComplete();
                }
                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayComplete(null);
                }
            }
        });
    }

    @Override
    public void showDislikeDialog(Activity activity, IDPAd.DislikeInteractionCallback callback) {
        // Does nothing when no ad has been cached yet.
        if (mExpressAd != null) {
            mExpressAd.showDislikeDialog(activity, callback);
        }
    }

    @Override
    public void onHolderShow() {
        super.onHolderShow();
        // Puts back the empty view that the last stop detached.
        addAdViews();
    }

    @Override
    public void onHolderStop() {
        super.onHolderStop();
        removeAdViews();
    }

    public void addAdViews() {
        try {
            // Removing the view first means addView never gets a child that still has a parent,
            // which Android would reject. The view goes back as the parent's last child.
            if (mAdEmptyParent != null && mAdEmptyView != null) {
                mAdEmptyParent.removeView(mAdEmptyView);
                mAdEmptyParent.addView(mAdEmptyView);
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    public void removeAdViews() {
        // Searches the ad view again on each stop and keeps the match and its parent for the next
        // show.
        if (mExpressAd == null) {
            return;
        }
        try {
            mAdEmptyView = getEmptyView(mAdView);
            if (mAdEmptyView == null) {
                return;
            }
            ViewParent parent = mAdEmptyView.getParent();
            if (parent instanceof ViewGroup) {
                // If the parent is not a ViewGroup, the parent kept from an earlier stop is still
                // used.
                mAdEmptyParent = (ViewGroup) parent;
            }
            if (mAdEmptyParent != null && mAdEmptyView != null) {
                mAdEmptyParent.removeView(mAdEmptyView);
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Depth-first, pre-order search by simple class name, so the first match in child order wins.
     * It returns null for a non-ViewGroup or when nothing matches.
     */
    private View getEmptyView(View view) {
        View emptyView = null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if ("EmptyView".equals(child.getClass().getSimpleName())) {
                    emptyView = child;
                    return emptyView;
                }
                emptyView = getEmptyView(child);
                if (emptyView != null) {
                    return emptyView;
                }
            }
        }
        return emptyView;
    }

    @Override
    protected void destroy() {
        DPBus.getInstance().removeListener(mBusListener);
        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
        }
        if (mExpressAd != null) {
            // The ad is destroyed and the cache cleared, so a later fillAd fetches a fresh ad.
            mExpressAd.destroy();
            mExpressAd = null;
        }
        if (mAdCommLayout != null) {
            // The common layout was started in bindHolder and is released here.
            mAdCommLayout.release();
        }
    }

    /**
     * Clamps the offset in dp to the range from zero to half the screen height. With an 800 dp
     * screen the maximum is 400, so -5 becomes 0, 100 stays 100 and 600 becomes 400.
     */
    private static int getOffset(int offset) {
        offset = offset < 0 ? 0 : offset;
        int maxOffset = UIUtil.px2dp(UIUtil.getScreenHeight(InnerManager.getContext()) / 2F);
        offset = Math.min(offset, maxOffset);
        return offset;
    }

    /**
     * Ad height in dp is the full screen height minus the clamped offset. With an 800 dp screen,
     * an offset of 600 gives 800 - 400 = 400, and an offset of 100 gives 700.
     */
    public static int getAdHeight(int offset) {
        return UIUtil.px2dp(UIUtil.getScreenHeight(InnerManager.getContext()))
                - getOffset(offset);
    }
}
