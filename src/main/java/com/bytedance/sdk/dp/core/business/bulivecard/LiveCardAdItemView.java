/*
 * Binds the ad rows of the live card list. It claims feeds flagged as ads, asks AdManager for an
 * ad built from the feed's ad metadata, and puts the first ad returned into a rounded container.
 * Once an ad is loaded, it gets a video listener that logs each playback event through AdLog and
 * forwards it, with a data map, to the IDPAdListener stored under the key's params code. It also
 * gets a dislike callback that reports the row as closed through the adapter's listener. setParams
 * must run before setAdKey so that a null key can be replaced by a default one.
 */
package com.bytedance.sdk.dp.core.business.bulivecard;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdLog;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.ad.LoaderAbs;
import com.bytedance.sdk.dp.core.business.ad.LoaderModel;
import com.bytedance.sdk.dp.core.business.view.DPCornerFrameLayout;
import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.core.util.AdVideoCallbackUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCardAdItemView extends IMultiItemView {

    private DPWidgetLiveCardParams mParams;
    /**
     * One instance of this class serves every ad row, so this field holds whichever ad was loaded
     * most recently, and that ad is the one fillAd inserts.
     */
    private IDPAd mExpressAd;
    /**
     * Used both to request ads and, through its params code, to find the app's listener in
     * AdManager's listener map; when it is null, every forwarded callback is skipped.
     */
    private AdKey mAdKey;
    private DPCornerFrameLayout mAdLayout;
    private LiveCardAdapter.LiveItemListener mLiveItemListener;

    private View mAdView;

    @Override
    public Object getItemViewLayoutId() {
        return R.layout.ttdp_item_live_card_ad;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof Feed && ((Feed) item).isType4Ad();
    }

    @Override
    public void bindViewHolder(final BaseViewHolder holder, Object item, final int position) {

        final Feed mFeed = (Feed) item;
        mAdLayout = (DPCornerFrameLayout) holder.getView(R.id.ttdp_live_card_item_ad_card);
        mAdLayout.setRadius(UIUtil.dp2px(2));
        // Tagging the container with this feed lets the asynchronous load callback check that the
        // holder has not been rebound to another feed before the ad arrives.
        mAdLayout.setTag(mFeed);

        LoaderModel loaderModel = LoaderModel.build().adm(mFeed.getAdMeta());
        // Load errors are ignored, so the container stays as it was; only the first ad of a
        // non-empty result is used.
        AdManager.inst().getMixAd(mAdKey, loaderModel, new LoaderAbs.Callback() {
            @Override
            public void onAdLoadSuccess(List<IDPAd> ads) {
                if (ads != null && !ads.isEmpty()
                        && holder.getView(R.id.ttdp_live_card_item_ad_card).getTag() == mFeed) {
                    mExpressAd = ads.get(0);
                    fillAd(holder, position);
                }
            }

            @Override
            public void onAdLoadError(int code, String message) {
            }
        });
    }

    private void fillAd(BaseViewHolder holder, int position) {
        DPCornerFrameLayout adLayout = (DPCornerFrameLayout) holder.getView(R.id.ttdp_live_card_item_ad_card);
        // Clearing first stops a recycled container from holding an earlier ad view next to the
        // new one; if getAdView returns null, the container is left empty.
        adLayout.removeAllViews();

        setAdListener(mExpressAd, holder, position);
        mAdView = mExpressAd.getAdView();
        if (mAdView != null) {
            adLayout.addView(mAdView);
        }
    }

    private void setAdListener(IDPAd ad, BaseViewHolder holder, final int position) {
        if (ad == null || holder == null) {
            return;
        }
        // Read once here and merged last into each event map, so its entries replace any keys of
        // the same name that the helper methods added.
        final Map<String, Object> extraMap = ad.getMediaExtraInfo();
        ad.setExpressVideoAdListener(new IDPAd.ExpressVideoAdListener() {
            @Override
            public void onVideoAdStartPlay() {
                // Logging happens on every start, whereas the app callback below needs both a
                // non-null listener map and a non-null ad key.
                AdLog.getInstance().sendAdPlay(mAdKey, null, false, -1);

                if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(dataMap, mAdKey, ad, null);
                    // Start reports only the ad's own video duration; pause adds the played time,
                    // continue adds no duration at all, and complete uses the duration passed in.
                    AdVideoCallbackUtil.addTotalDuration(ad.getVideoDuration(), dataMap);
                    if (extraMap != null) {
                        dataMap.putAll(extraMap);
                    }
                    // The lookup key is the params code, which the default key built in setAdKey
                    // takes from the params object's hashCode.
                    IDPAdListener adListener = AdManager.inst().mAdListenerMap.get(mAdKey.getParamsCode());
                    if (adListener != null) {
                        adListener.onDPAdPlayStart(dataMap);
                    }
                }
            }

            @Override
            public void onVideoAdPaused(long playTotalTime, long totalDuration) {
                AdLog.getInstance().sendAdPause(mAdKey, null, false, -1);

                if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(dataMap, mAdKey, ad, null);
                    AdVideoCallbackUtil.addTotalDuration(totalDuration, dataMap);
                    AdVideoCallbackUtil.addCurrentDuration(playTotalTime, dataMap);
                    if (extraMap != null) {
                        dataMap.putAll(extraMap);
                    }
                    IDPAdListener adListener = AdManager.inst().mAdListenerMap.get(mAdKey.getParamsCode());
                    if (adListener != null) {
                        adListener.onDPAdPlayPause(dataMap);
                    }
                }
            }

            @Override
            public void onVideoAdContinuePlay() {
                AdLog.getInstance().sendAdContinue(mAdKey, null, false, -1);

                if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(dataMap, mAdKey, ad, null);
                    if (extraMap != null) {
                        dataMap.putAll(extraMap);
                    }
                    IDPAdListener adListener = AdManager.inst().mAdListenerMap.get(mAdKey.getParamsCode());
                    if (adListener != null) {
                        adListener.onDPAdPlayContinue(dataMap);
                    }
                }
            }

            // Progress, errors, loads and retries are neither logged nor forwarded.
            @Override
            public void onProgressUpdate(long playTotalTime, long totalDuration) {

            }

            @Override
            public void onVideoAdComplete(long totalDuration) {
                AdLog.getInstance().sendAdComplete(mAdKey, null, false, -1);

                if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    AdVideoCallbackUtil.addCallbackParams(dataMap, mAdKey, ad, null);
                    AdVideoCallbackUtil.addTotalDuration(totalDuration, dataMap);
                    if (extraMap != null) {
                        dataMap.putAll(extraMap);
                    }
                    IDPAdListener adListener = AdManager.inst().mAdListenerMap.get(mAdKey.getParamsCode());
                    if (adListener != null) {
                        adListener.onDPAdPlayComplete(dataMap);
                    }
                }
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {

            }

            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onClickRetry() {
            }
        });

        Activity activity = null;
        // The dislike callback gets an Activity only when the row's context is one; otherwise null
        // is passed.
        if (holder.getConvertView() != null && holder.getConvertView().getContext() instanceof Activity) {
            activity = (Activity) holder.getConvertView().getContext();
        }

        ad.setDislikeCallback(activity, new IDPAd.DislikeInteractionCallback() {

            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int index, String value) {
                // The position is captured when the listener is set, so a close reports the index
                // the row had when the ad was filled.
                if (null != mLiveItemListener) {
                    mLiveItemListener.onItemClose(null, position);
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
        // A key supplied by the caller wins. A default is built only when the key is null and
        // setParams has already run; otherwise mAdKey stays null. Width example: a 1080 px screen
        // with padding 30 gives 1080 - 2 * 30 = 1020 px, which is then converted to dp, while
        // height 0 is passed as is.
        if (adKey == null && mParams != null) {
            adKey = AdKey.obtain(mParams.mScene)
                    .codeId(mParams.mLiveCardCodeId)
                    .commonParams(null)
                    .paramsCode(mParams.hashCode())
                    .category("saas_live_square_sati")
                    .width(UIUtil.px2dp(
                            UIUtil.getScreenWidth(InnerManager.getContext()) - mParams.mPadding * 2))
                    .height(0);
        }
        mAdKey = adKey;
    }

    public void setLiveItemListener(LiveCardAdapter.LiveItemListener liveItemListener) {
        mLiveItemListener = liveItemListener;
    }
}
