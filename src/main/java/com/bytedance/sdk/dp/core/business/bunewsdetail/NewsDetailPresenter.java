/*
 * Loads the related-news list and mixes ad placeholders into it before handing it to the view.
 * loadRelated calls the related API. On success, if the first ad slot is still open and no ad is
 * ready at index 0, the response is parked in mFirstFeed. Delivery then waits up to 500 ms on a
 * main-looper handler, or ends early when a matching ad-arrival bus event comes in. inflateAd
 * builds the mixed list using counters that carry over between pages. setNewsDetailParams and
 * setAdKey must be called before loadRelated, and attach must run before the ad event can be
 * heard.
 */
package com.bytedance.sdk.dp.core.business.bunewsdetail;

import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.rsp.FeedRsp;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdLog;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.base.PresenterAbstract;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.FeedAdModel;
import com.bytedance.sdk.dp.model.ev.BEAdCome;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.WeakHandler;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NewsDetailPresenter extends PresenterAbstract<Contract.View> implements
        Contract.Presenter, WeakHandler.IHandler {
    private static final String TAG = "NewsDetailPresenter";

    /**
     * Message code for delivering the parked first page; it is posted with a 500 ms delay, or at
     * once when the ad-arrival event comes.
     */
    private static final int WHAT_MSG_FIRST_AD = 11;

    private NewsDetailParams mNewsDetailParams;
    private AdKey mAdKey;
    private FirstFeed mFirstFeed;
    /**
     * mIsFirstAd and mIsSecondAd mark which slot inflateAd fills next: the first slot, then the
     * second, then every later slot at a fixed spacing. Both only ever go from true to false.
     */
    private boolean mIsFirstAd = true;
    private boolean mIsSecondAd = true;
    /**
     * Stays true for the whole request, including the wait for the first ad; it is cleared only on
     * failure, on immediate delivery, or in handleMsg.
     */
    private boolean mIsLoading = false;
    private String mCodeId;
    /**
     * Feeds seen since the last inserted ad, or since the start; kept across pages.
     */
    private int mCountAd = 0;
    /**
     * Running position in the combined feed-and-ad list. It starts at -1 so the first feed is 0,
     * and it is reported with fill failures.
     */
    private int mAdIndex = -1;

    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            if (event instanceof BEAdCome) {
                BEAdCome beAdCome = (BEAdCome) event;
                // Events for another ad code id are ignored, and so is every event while no code
                // id is set.
                if (mCodeId == null || !mCodeId.equals(beAdCome.getCodeId())) {
                    return;
                }
                mHandler.removeMessages(WHAT_MSG_FIRST_AD);
                // Once the wanted ad has arrived, the listener unregisters itself and replaces the
                // pending delayed message with an immediate one.
                DPBus.getInstance().removeListener(this);
                mHandler.sendEmptyMessage(WHAT_MSG_FIRST_AD);
            }
        }
    };

    /**
     * The code id used to match ad-arrival events comes from the widget params; with null params
     * or null widget params, mCodeId keeps its old value.
     */
    public void setNewsDetailParams(NewsDetailParams params) {
        mNewsDetailParams = params;
        if (params != null && params.mWidgetParams != null) {
            mCodeId = mNewsDetailParams.mWidgetParams.mRelatedAdCodeId;
        }
    }

    public void setAdKey(AdKey adKey) {
        mAdKey = adKey;
    }

    @Override
    public void attach(Contract.View view) {
        super.attach(view);
        DPBus.getInstance().addListener(mBusListener);
    }

    @Override
    public void detach() {
        super.detach();
        DPBus.getInstance().removeListener(mBusListener);
        // Drops any pending first-ad message so handleMsg cannot deliver after detaching.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadRelated() {
        if (mNewsDetailParams == null
                || mNewsDetailParams.mWidgetParams == null
                || mNewsDetailParams.mFeed == null) {
            return;
        }
        // A second call while a request or the first-ad wait is in progress is ignored.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        long rootGroupId = mNewsDetailParams.mRootGroupId;
        // A zero root group id is replaced by the feed's own group id only for API-stream feeds;
        // otherwise zero is sent as is.
        if (rootGroupId == 0 && mNewsDetailParams.mFeed.isApiStream()) {
            rootGroupId = mNewsDetailParams.mFeed.getGroupId();
        }
        ApiManager.getInstance().newsRelated(mNewsDetailParams.mCategory,
                mNewsDetailParams.mFeed.getGroupId(),
                mNewsDetailParams.mFeed.getItemId(),
                rootGroupId,
                new IApiCallback<FeedRsp>() {
                    @Override
                    public void onApiSuccess(FeedRsp data) {
                        LG.d(TAG, "NewsRelated.onApiSuccess: " + data.getData().size());
                        if (mIsFirstAd && !AdManager.inst().hasAd(mAdKey, 0)) {
                            mFirstFeed = new FirstFeed(data);
                            mHandler.sendEmptyMessageDelayed(WHAT_MSG_FIRST_AD, 500);
                        } else {
                            DPBus.getInstance().removeListener(mBusListener);
                            mIsLoading = false;
                            if (mView != null) {
                                mView.onLoadRelated(inflateAd(data.getData()));
                            }
                        }
                    }

                    @Override
                    public void onApiFailure(int errCode, String msg, FeedRsp data) {
                        LG.d(TAG, "NewsRelated.onApiFailure: " + errCode + ", " + msg);
                        mIsLoading = false;
                        if (mView != null) {
                            mView.onLoadRelated(null);
                        }
                    }
                });
    }

    /**
     * Returns a new list of feeds, with a FeedAdModel placeholder inserted before a feed whenever
     * a slot is due and AdManager has an ad at the current cursor. Example with firstAdPos 3,
     * followPos 5, followSep 4 and ten fresh feeds: the first ad goes before feed 3. mCountAd then
     * resets to 0 and feed 3 is not counted, so the second ad goes in when the count reaches 4,
     * before feed 7. The next goes in when it reaches 3, before feed 10.
     */
    private List<Object> inflateAd(List<Feed> feeds) {
        if (feeds == null) {
            return null;
        }
        // Stick-protected pages without the show-ad setting get the feeds copied unchanged, and
        // the ad counters are not advanced.
        if ((mNewsDetailParams.isStickProtect() && !SettingData.getInstance().isStickProtectShowAd())) {
            List<Object> result = new ArrayList<>();
            for (Feed feed : feeds) {
                result.add(feed);
            }
            return result;
        }
        int firstAdPos = SettingData.getInstance().getArticleDetailRelatedFirstAdPos();
        int followSep = SettingData.getInstance().getArticleDetailRelatedFollowSep();
        int followPos = SettingData.getInstance().getArticleDetailRelatedFollowAdPos();
        // Video feeds use the video-detail positions in place of the article-detail ones.
        if (mNewsDetailParams != null && mNewsDetailParams.mFeed != null && mNewsDetailParams.mFeed.isHasVideo()) {
            firstAdPos = SettingData.getInstance().getVideoDetailRelatedFirstAdPos();
            followSep = SettingData.getInstance().getVideoDetailRelatedFollowSep();
            followPos = SettingData.getInstance().getVideoDetailRelatedFollowAdPos();
        }
        List<Object> result = new ArrayList<>();
        // Index of the next ad asked of AdManager in this call; it advances only when an ad is
        // inserted and restarts at 0 on each call.
        int cursor = 0;
        for (Feed feed : feeds) {
            mCountAd++;
            mAdIndex++;
            // When a slot is due but no ad is ready, the slot flag still flips and only a fill
            // failure is reported; mCountAd is not reset.
            if (mIsFirstAd && mCountAd >= firstAdPos) {
                mIsFirstAd = false;
                if (AdManager.inst().hasAd(mAdKey, cursor)) {
                    insertAd(result);
                    cursor++;
                    // Counts the placeholder too, so mAdIndex keeps matching positions in the
                    // mixed list.
                    mAdIndex++;
                } else {
                    sendAdFillFail(firstAdPos, followSep, followPos);
                }
            } else if (!mIsFirstAd && mIsSecondAd && mCountAd >= followPos - 1) {
                mIsSecondAd = false;
                if (AdManager.inst().hasAd(mAdKey, cursor)) {
                    insertAd(result);
                    cursor++;
                    mAdIndex++;
                } else {
                    sendAdFillFail(firstAdPos, followSep, followPos);
                }
            } else if (!mIsFirstAd && !mIsSecondAd && mCountAd >= followSep - 1) {
                if (AdManager.inst().hasAd(mAdKey, cursor)) {
                    insertAd(result);
                    cursor++;
                    mAdIndex++;
                } else {
                    sendAdFillFail(firstAdPos, followSep, followPos);
                }
            }
            result.add(feed);
        }
        return result;
    }

    private void insertAd(List<Object> result) {
        // Restarting the count here makes every spacing measured from the latest ad.
        mCountAd = 0;
        result.add(new FeedAdModel());
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == WHAT_MSG_FIRST_AD) {
            // Removes any other queued copy so the parked page is delivered once.
            mHandler.removeMessages(WHAT_MSG_FIRST_AD);
            mIsLoading = false;
            // With no view attached, the parked response is kept while mIsLoading is already
            // cleared.
            if (mView != null && mFirstFeed != null) {
                LG.d(TAG, "NewsRelated.onApiSuccess: first ad come");
                // inflateAd runs with mIsFirstAd still true. The first slot is filled if the ad
                // has arrived by now, or reported as a fill failure otherwise.
                mView.onLoadRelated(inflateAd(mFirstFeed.mFeedRsp.getData()));
                mFirstFeed = null;
            }
        }
    }

    private void sendAdFillFail(int firstAdPos, int followSep, int followPos) {
        AdLog.getInstance().sendAdFillFail(mAdKey, firstAdPos, followSep, followPos, mAdIndex);
        // Besides the log, the widget's ad listener gets the code id and the three position
        // settings, but only when params, widget params, that listener and mAdKey are all present.
        if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mAdListener != null && mAdKey != null) {
            Map<String, Object> adInfo = new HashMap<>();
            adInfo.put("ad_id", mAdKey.getCodeId());
            adInfo.put("ad_first_pos", firstAdPos);
            adInfo.put("ad_follow_sep", followSep);
            adInfo.put("ad_follow_pos", followPos);
            mNewsDetailParams.mWidgetParams.mAdListener.onDPAdFillFail(adInfo);
        }
    }

    private static class FirstFeed {
        FeedRsp mFeedRsp;

        FirstFeed(FeedRsp rsp) {
            mFeedRsp = rsp;
        }
    }

}
