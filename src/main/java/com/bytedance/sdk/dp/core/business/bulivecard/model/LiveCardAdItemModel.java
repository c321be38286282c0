/*
 * Shows one express ad inside a live card list item and reports its video events. On bind, the
 * item uses the ad it still holds or the one stored for this model in the shared cache. Failing
 * both, it requests an ad from AdManager using the feed's ad meta, and when the ad arrives it
 * caches it and attaches its view. Once attached, playback events go to AdLog and, with callback
 * params, to the IDPAdListener registered under the ad key's params code. A dislike selection asks
 * the LiveItemListener to close the item, and unbind clears the held ad and holder so a late load
 * for an old holder is dropped.
 */
package com.bytedance.sdk.dp.core.business.bulivecard.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdLog;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.ad.LoaderAbs;
import com.bytedance.sdk.dp.core.business.ad.LoaderModel;
import com.bytedance.sdk.dp.core.business.bulivecard.LiveItemListener;
import com.bytedance.sdk.dp.core.business.view.DPCornerFrameLayout;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.core.util.AdVideoCallbackUtil;
import com.bytedance.sdk.dp.core.util.LRUCache;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCardAdItemModel extends ItemView<Feed> {

    private static final String TAG = "LiveCardAdItemModel";

    /**
     * Used by setAdKey to build a default key when none is given.
     */
    private DPWidgetLiveCardParams mParams;

    /**
     * Identifies the ad slot for loading and logging, and supplies the params code used to look up
     * the outside listener.
     */
    private AdKey mAdKey;

    /**
     * The ad currently shown; unbind clears it, so the next bind looks it up in the cache again.
     */
    private IDPAd mExpressAd;

    /**
     * Shared across items and keyed by the model instance, so a rebound item gets back its loaded
     * ad instead of requesting a new one.
     */
    private LRUCache<LiveCardAdItemModel, IDPAd> mAdCache;

    private DPCornerFrameLayout mAdLayout;
    private LiveItemListener mLiveItemListener;
    /**
     * Holder of the latest bind, compared in the load callback to drop results meant for a holder
     * that has since changed.
     */
    private CommonViewHolder mBoundHolder;

    public LiveCardAdItemModel(Feed data, DPWidgetLiveCardParams params, AdKey adKey, LRUCache<LiveCardAdItemModel, IDPAd> cache, LiveItemListener listener) {
        super(data);
        this.mParams = params;
        this.mAdKey = adKey;
        this.mAdCache = cache;
        this.mLiveItemListener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ttdp_item_live_card_ad;
    }

    @Override
    public void bind(final CommonViewHolder holder) {
        // Recorded before any request starts so the async callback can tell whether it still
        // belongs to this holder.
        mBoundHolder = holder;
        mAdLayout = holder.getView(R.id.ttdp_live_card_item_ad_card);
        mAdLayout.setRadius(UIUtil.dp2px(2));

        if (mExpressAd == null) {
            mExpressAd = mAdCache.get(this);
        }
        // Putting the ad back after a hit keeps this model's cache entry fresh.
        if (mExpressAd != null) {
            fillAd(holder);
            mAdCache.put(this, mExpressAd);
        } else {
            // A failed load is ignored, which leaves the emptied layout blank.
            mAdLayout.removeAllViews(); //加载之前，先移除缓存的View，避免出现重复添加View情况
            LoaderModel loaderModel = LoaderModel.build()
                    .adm(mData.getAdMeta());
            AdManager.inst().getMixAd(mAdKey, loaderModel, new LoaderAbs.Callback() {
                @Override
                public void onAdLoadSuccess(List<IDPAd> adList) {
                    // If unbind ran or the holder was bound again since this request, filling
                    // would put the ad into a view that now shows other data.
                    if (mBoundHolder != holder) {
                        return;
                    }
                    // Only the first ad is used; a null or empty list leaves the item blank.
                    if (adList != null && !adList.isEmpty()) {
                        mExpressAd = adList.get(0);
                        mAdCache.put(LiveCardAdItemModel.this, mExpressAd);
                        fillAd(holder);
                    }
                }

                @Override
                public void onAdLoadError(int code, String msg) {

                }
            });
        }
    }

    @Override
    public void unbind(CommonViewHolder holder) {
        super.unbind(holder);
        this.mExpressAd = null;
        // Only the last bound holder is cleared, so unbinding an older holder does not cancel a
        // pending fill for the current one.
        if (mBoundHolder == holder) {
            mBoundHolder = null;
        }
    }

    private void fillAd(CommonViewHolder holder) {
        View adView = mExpressAd.getAdView();
        // A view already inside mAdLayout is not added twice, and a view still attached elsewhere
        // must first be detached because a View can have only one parent.
        if (adView != null && adView.getParent() != mAdLayout) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }

            mAdLayout.addView(adView);
        }
        // Listeners are set on every fill so the dislike callback uses the current holder's
        // context.
        setAdListener(mExpressAd, holder);
    }

    private void setAdListener(IDPAd ad, CommonViewHolder holder) {
        if (ad == null || holder == null) {
            return;
        }
        // Read once per fill; its entries are merged last into each event map, so they overwrite
        // any same-named keys added by AdVideoCallbackUtil.
        Map<String, Object> extraMap = ad.getMediaExtraInfo();
        ad.setExpressVideoAdListener(new IDPAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                AdLog.getInstance().sendAdPlayFail(mAdKey, mData.getReqId(), true, -1);
            }

            @Override
            public void onVideoAdStartPlay() {
                //打点
                AdLog.getInstance().sendAdPlay(mAdKey, mData.getReqId(), true, -1);
                // Logging above runs even without a listener map or ad key; forwarding needs both.
                if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
                    Map<String, Object> videoEventMap = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(videoEventMap, mAdKey, ad, null);
                    // The start event carries the total duration read from the ad, while the pause
                    // event also adds the current position.
                    AdVideoCallbackUtil.addTotalDuration(ad.getVideoDuration(), videoEventMap);
                    if (extraMap != null) {
                        videoEventMap.putAll(extraMap);
                    }
                    // The listener is found by the params code the key was built with, for example
                    // the params hashCode set in setAdKey.
                    IDPAdListener adListener = AdManager.inst().mAdListenerMap.get(mAdKey.getParamsCode());
                    if (adListener != null) {
                        adListener.onDPAdPlayStart(videoEventMap);
                    }
                }
            }

            @Override
            public void onVideoAdPaused(long position, long duration) {
                //暂停
                AdLog.getInstance().sendAdPause(mAdKey, mData.getReqId(), true, -1);
                if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
                    Map<String, Object> videoEventMap = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(videoEventMap, mAdKey, ad, null);
                    AdVideoCallbackUtil.addTotalDuration(duration, videoEventMap);
                    AdVideoCallbackUtil.addCurrentDuration(position, videoEventMap);
                    if (extraMap != null) {
                        videoEventMap.putAll(extraMap);
                    }
                    IDPAdListener adListener = AdManager.inst().mAdListenerMap.get(mAdKey.getParamsCode());
                    if (adListener != null) {
                        adListener.onDPAdPlayPause(videoEventMap);
                    }
                }
            }

            @Override
            public void onVideoAdContinuePlay() {
                //继续播放
                AdLog.getInstance().sendAdContinue(mAdKey, mData.getReqId(), true, -1);
                if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
                    Map<String, Object> videoEventMap = new HashMap<>();
                    // The continue event carries no duration fields.
                    AdVideoCallbackUtil.addCallbackParams(videoEventMap, mAdKey, ad, null);
                    if (extraMap != null) {
                        videoEventMap.putAll(extraMap);
                    }
                    IDPAdListener adListener = AdManager.inst().mAdListenerMap.get(mAdKey.getParamsCode());
                    if (adListener != null) {
                        adListener.onDPAdPlayContinue(videoEventMap);
                    }
                }
            }

            @Override
            public void onProgressUpdate(long position, long duration) {

            }

            @Override
            public void onVideoAdComplete(long duration) {
                AdLog.getInstance().sendAdComplete(mAdKey, mData.getReqId(), true, -1);
                if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
                    Map<String, Object> videoEventMap = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(videoEventMap, mAdKey, ad, null);
                    AdVideoCallbackUtil.addTotalDuration(duration, videoEventMap);
                    if (extraMap != null) {
                        videoEventMap.putAll(extraMap);
                    }
                    IDPAdListener adListener = AdManager.inst().mAdListenerMap.get(mAdKey.getParamsCode());
                    if (adListener != null) {
                        adListener.onDPAdPlayComplete(videoEventMap);
                    }
                }

            }

            @Override
            public void onClickRetry() {

            }
        });
        // Passes null when the item view's context is not an Activity, such as a wrapped context.
        Activity activity = holder.itemView.getContext() instanceof Activity ? (Activity) holder.itemView.getContext() : null;
        ad.setDislikeCallback(activity, new IDPAd.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s) {
                // Any selected dislike reason closes the item; the index and text are not used.
                if (mLiveItemListener != null) {
                    mLiveItemListener.onItemClose(null, LiveCardAdItemModel.this, mData);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }

    public void setParams(DPWidgetLiveCardParams params) {
        mParams = params;
    }

    public void setAdKey(AdKey adKey) {
        // A null key with known params builds a default key. A null key without params leaves
        // mAdKey null, which stops listener forwarding in the video callbacks. Width example: a
        // 1080 px screen with mPadding 20 gives 1040 px, which is then converted to dp.
        if (adKey == null && mParams != null) {
            mAdKey = AdKey.obtain(mParams.mScene)
                    .codeId(mParams.mLiveCardCodeId)
                    .commonParams(null)
                    .paramsCode(mParams.hashCode())
                    .category("saas_live_square_sati")
                    .width(UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext()) - mParams.mPadding * 2))
                    .height(0);
        } else {
            mAdKey = adKey;
        }
    }
}
