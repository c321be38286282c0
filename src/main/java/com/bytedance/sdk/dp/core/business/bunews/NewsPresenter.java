/*
 * Loads news feed pages for one category, places ad placeholders among them and hands the result
 * to the attached view. loadRefresh and loadMore both go through load, which picks a request type
 * and sends the feed request. Its callback caches or filters the items, then either delivers them
 * at once or parks the response while the first ad slot is open and no ad is ready. A parked
 * response is released by the main-thread handler, which a delay or a bus event for the matching
 * ad code id triggers. The ad spacing counters live in fields, carry across pages and are reset by
 * a refresh response.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.req.FeedReqParams;
import com.bytedance.sdk.dp.core.api.rsp.FeedRsp;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdLog;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.AdSdkInitManager;
import com.bytedance.sdk.dp.core.business.base.PresenterAbstract;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.core.util.DPToolUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.FeedAdModel;
import com.bytedance.sdk.dp.model.ev.BEAdCome;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.SP;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.WeakHandler;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both presenter and main-thread handler callback. setParams, then usually setAdKey, are
 * expected before loading, and attach registers the bus listener that detach removes.
 */
class NewsPresenter extends PresenterAbstract<NewsContract.View> implements NewsContract.Presenter,
        WeakHandler.IHandler {
    private static final String TAG = "NewsPresenter";
    /**
     * Message code that delivers a held response; onApiSuccess sends it delayed and the bus
     * listener sends it immediately.
     */
    private static final int WHAT_MSG_FIRST_AD = 1;

    /**
     * Upper bound on the items kept in the persisted per-category news cache when later pages are
     * appended.
     */
    public static final int LOCAL_NEWS_CACHE_SIZE = 20;

    private AdKey mAdKey;
    private String mCategory;
    private DPWidgetNewsParams mWidgetParams;
    private FirstFeed mFirstFeed;
    /**
     * Set for the whole request; load returns early while it is true, so overlapping refresh and
     * load-more calls are dropped, not queued.
     */
    private boolean mIsLoading = false;
    private Map<String, Object> mCommonParams;
    /**
     * mIsFirstAd and mIsSecondAd pick which of the three spacing rules in inflateAd applies next;
     * a refresh response sets both back to true.
     */
    private boolean mIsFirstAd = true;
    private boolean mIsSecondAd = true;
    /**
     * Feeds counted since the last inserted ad or the last reset; the count carries across pages.
     */
    private int mCountAd = 0;
    /**
     * Running position over feeds and inserted ads, reported with fill failures; no shown code
     * resets it.
     */
    private int mAdIndex = -1;
    private String mCodeId;
    /**
     * Sent as refreshCounter: 1 on the opening request, then one higher on each refresh.
     */
    private int mRefreshCounter = 1;
    /**
     * Page number within the current refresh: 0 on open or refresh, incremented on load more.
     * saveNewsDataCache reads it to choose between replacing and appending.
     */
    private int mDataIndex = 0;
    private boolean mIsFirstRequest = true;
    private NewsLog mNewsLog;
    private boolean mIsOneTab = false;
    /**
     * Bound to the main looper, so handleMsg and the view calls it makes run on the UI thread.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Timing records keyed by the request callback's hash code; entries are added when a request
     * starts and removed in its callback.
     */
    private Map<Integer, Log> mMapTime = new ConcurrentHashMap<>();
    private int mTabIndex;

    /**
     * When an ad for this presenter's code id arrives, the listener unregisters itself and swaps
     * any pending delayed message for an immediate one. A parked response is then shown without
     * waiting for the timeout.
     */
    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            if (event instanceof BEAdCome) {
                BEAdCome ev = (BEAdCome) event;
                if (mCodeId != null && mCodeId.equals(ev.getCodeId())) {
                    DPBus.getInstance().removeListener(mBusListener);
                    mHandler.removeMessages(WHAT_MSG_FIRST_AD);
                    mHandler.sendEmptyMessage(WHAT_MSG_FIRST_AD);
                }
            }
        }
    };

    @Override
    public void loadMore(String category, int feedType) {
        load(false, category, feedType);
    }

    @Override
    public void loadRefresh(String category, int feedType) {
        load(true, category, feedType);
    }

    private void load(final boolean isRefresh, final String category, int feedType) {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        if (isRefresh) {
            LG.d(TAG, "onDPRefreshStart");
            if (mWidgetParams != null && mWidgetParams.mListener != null) {
                mWidgetParams.mListener.onDPRefreshStart();
            }
        }
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            mWidgetParams.mListener.onDPRequestStart(null);
            LG.d(TAG, "onDPRequestStart");
        }
        // refreshType is logged as the action type: 0 open, 1 refresh, 2 load more. The first
        // request counts as open even when it came through loadRefresh.
        int refreshType = 0;
        String requestType;
        if (mIsFirstRequest) {
            mRefreshCounter = 1;
            mDataIndex = 0;
            requestType = "open";
        } else if (isRefresh) {
            mRefreshCounter++;
            mDataIndex = 0;
            requestType = "refresh";
            refreshType = 1;
        } else {
            mDataIndex++;
            requestType = "loadmore";
            refreshType = 2;
        }
        String adToken = null;
        // The ad token is sent only when the personal recommendation setting is 1 and the category
        // is "__all__".
        if (SettingData.getInstance().getPersonalRec() == 1) {
            if (category != null && category.equals("__all__")) {
                adToken = AdManager.inst().getToken(mAdKey);
            }
        }
        IApiCallback callback = new IApiCallback<FeedRsp>() {
            @Override
            public void onApiSuccess(FeedRsp rsp) {
                mIsFirstRequest = false;
                LG.d(TAG, "news response: " + rsp.getData().size());
                mIsLoading = false;
                // A refresh restarts ad spacing from the first-ad rule before inflateAd runs on
                // the new page.
                if (isRefresh) {
                    mIsFirstAd = true;
                    mIsSecondAd = true;
                    mCountAd = 0;
                    mFirstFeed = null;
                }
                if (mNewsLog != null) {
                    // Unqualified hashCode() here is the anonymous callback's own, so it matches
                    // the callback.hashCode() key used when timing started.
                    Log log = getLog(hashCode());
                    removeLog(hashCode());
                    mNewsLog.feedLoad(log.times(), log.mActionType, mIsOneTab ? 1 : 0, 0, mWidgetParams.mScene);
                }
                // Tab 0 persists the raw response; other tabs drop video-card items instead, which
                // also shrinks the list reported by onResponseSuccess.
                if (mTabIndex == 0) {
                    saveNewsDataCache(rsp.getOriginal());
                } else {
                    filterVideoCard(rsp);
                }
                // The page is held when the server does not mix ads in, the first slot is still
                // open and no ad is ready at index 0. It is shown when a matching ad event arrives
                // or, failing that, after the no-mix delay plus 500 ms.
                if (!DPToolUtil.isNewsMixAdLogic(category) && mIsFirstAd && !AdManager.inst().hasAd(mAdKey, 0)) {
                    mFirstFeed = new FirstFeed(isRefresh, rsp);
                    mHandler.sendEmptyMessageDelayed(WHAT_MSG_FIRST_AD,
                            AdSdkInitManager.inst().getDelay4NoMix() + 500L);
                } else {
                    // Delivered now, so the ad-arrival listener is no longer needed.
                    DPBus.getInstance().removeListener(mBusListener);
                    mIsLoading = false;
                    if (mView != null) {
                        mView.onLoadRefresh(isRefresh, inflateAd(rsp.getData()));
                    }
                }
                onResponseSuccess(rsp);
            }

            @Override
            public void onApiFailure(int code, String msg, FeedRsp rsp) {
                LG.d(TAG, "news error: " + code + ", " + msg);
                mIsLoading = false;
                if (mNewsLog != null) {
                    Log log = getLog(hashCode());
                    removeLog(hashCode());
                    mNewsLog.feedLoad(log.times(), log.mActionType, mIsOneTab ? 1 : 0, code, mWidgetParams.mScene);
                }
                // A null list tells the view that the load failed.
                if (mView != null) {
                    mView.onLoadRefresh(isRefresh, null);
                }
                onResponseFail(code, msg, rsp);
            }
        };
        // Timing starts before the request, and the callback later looks up this entry by its own
        // hash code.
        getLog(callback.hashCode()).startTime().actionType(refreshType);
        FeedReqParams params = FeedReqParams.build()
                .adToken(adToken)
                .category(category).requestType(requestType).refreshCounter(mRefreshCounter);
        // feedType 2 requests under the single_feed scene and 1 uses the default scene; any other
        // value sends no request.
        if (feedType == 2) {
            ApiManager.getInstance().feed(callback, params.scene("single_feed")
                    .thirdScene(mWidgetParams.mScene), mCommonParams);
        } else if (feedType == 1) {
            ApiManager.getInstance().feed(callback, params
                    .thirdScene(mWidgetParams.mScene), mCommonParams);
        }
    }

    /**
     * Replaces the response list with a copy that leaves out video-card feeds.
     */
    private void filterVideoCard(FeedRsp rsp) {
        List<Feed> list = new ArrayList<>();
        for (Feed feed : rsp.getData()) {
            if (!feed.isType4VideoCard()) {
                list.add(feed);
            }
        }
        rsp.setData(list);
    }

    /**
     * Persists the non-ad items of the raw response under the mCategory key, encoded with a salt.
     */
    private void saveNewsDataCache(String original) {
        JSONObject data = JSON.build(original);
        JSONArray originArr = JSON.getJsonArray(data, "data");
        JSONArray arrRequest = JSON.buildArr();
        if (data != null && originArr != null) {
            int length = originArr.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = originArr.optJSONObject(i);
                int cellType = JSON.getInt(object, "cell_type", -1);
                if (cellType == Feed.CELL_TYPE_AD) {
                    continue;
                }
                arrRequest.put(object);
            }
        }
        // The first page replaces the cache and stores a new salt; an empty page leaves the
        // previous cache untouched.
        if (mDataIndex == 0) {
            if (arrRequest.length() > 0) {
                String salt = Encrypt.salt();
                SP.newsCache().put(mCategory, Encrypt.encode(arrRequest.toString(), salt));
                SP.newsCache().put("key_salt", salt);
            }
        } else {
            // Later pages are appended to the decoded cache, which is written back with the stored
            // salt.
            String cache = SP.newsCache().getString(mCategory);
            String salt = SP.newsCache().getString("key_salt");
            if (TextUtils.isEmpty(cache)) {
                return;
            }
            JSONArray arrCache = JSON.buildArr(Encrypt.decode(cache, salt));
            if (arrCache != null) {
                try {
                    int requestLength = arrRequest.length();
                    for (int i = 0; i < requestLength; i++) {
                        // The bound adds the loop index to a length that grows with each put. With
                        // 15 cached and 8 new, items 0 to 2 are added, and the loop stops at i = 3
                        // because 3 + 18 = 21, leaving 18 entries.
                        if (i + arrCache.length() >= LOCAL_NEWS_CACHE_SIZE) {
                            break;
                        }
                        arrCache.put(arrRequest.get(i));
                    }
                    SP.newsCache().put(mCategory, Encrypt.encode(arrCache.toString(), salt));
                } catch (JSONException e) {
                }
            }
        }
    }

    @Override
    public void attach(NewsContract.View view) {
        super.attach(view);
        DPBus.getInstance().addListener(mBusListener);
    }

    @Override
    public void detach() {
        // Clearing messages keeps a parked response from reaching the view after detach.
        super.detach();
        DPBus.getInstance().removeListener(mBusListener);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case WHAT_MSG_FIRST_AD:
                mHandler.removeMessages(WHAT_MSG_FIRST_AD);
                mIsLoading = false;
                if (mView != null && mFirstFeed != null) {
                    LG.d(TAG, "news msg: first ad come");
                    mView.onLoadRefresh(mFirstFeed.mIsRefresh, inflateAd(mFirstFeed.mFeedRsp.getData()));
                    mFirstFeed = null;
                }
                break;
        }
    }

    /**
     * Returns the feeds as objects with FeedAdModel placeholders, each placed before the feed that
     * meets a spacing threshold. When the server mixes ads in, the list is copied unchanged.
     */
    private List<Object> inflateAd(List<Feed> feeds) {
        if (feeds == null) {
            return null;
        }
        if (DPToolUtil.isNewsMixAdLogic(mCategory)) {
            List<Object> objects = new ArrayList<>();
            for (Feed feed : feeds) {
                objects.add(feed);
            }
            return objects;
        }
        int firstAdPos = SettingData.getInstance().getNewsFirstAdPos();
        int followAdSep = SettingData.getInstance().getNewsFollowSep();
        int followAdPos = SettingData.getInstance().getNewsFollowAdPos();
        // The first ad must come after any leading stick items. With a setting of 2 and feeds
        // [stick, stick, normal], skip is 2, becomes 3, and firstAdPos becomes 3. If every feed is
        // stick, skip stays at size and becomes size + 1.
        if (mIsFirstAd) {
            int skip = feeds.size();
            for (int i = 0; i < feeds.size(); i++) {
                Feed feed = feeds.get(i);
                if (feed.isStick() || feed.isStickProtect()) {
                    continue;
                }
                skip = i;
                break;
            }
            skip++;
            firstAdPos = Math.max(firstAdPos, skip);
        }
        List<Object> objects = new ArrayList<>();
        int index = 0;
        // Example with firstAdPos 3 and followAdPos 5: feeds 1 and 2 count 1 and 2. At feed 3 the
        // count hits 3, an ad goes in before it and the count resets to 0. Feeds 4 to 7 then count
        // 1 to 4, reaching followAdPos - 1, so the second ad precedes feed 7.
        for (Feed feed : feeds) {
            mCountAd += 1;
            mAdIndex += 1;
            if (mIsFirstAd && mCountAd >= firstAdPos) {
                mIsFirstAd = false;
                // index counts the ads inserted in this call and is the slot asked of AdManager.
                // On a miss the flag still advances but mCountAd is not reset, so the next rule is
                // checked against the same running count.
                if (AdManager.inst().hasAd(mAdKey, index)) {
                    insertAd(objects);
                    index++;
                    mAdIndex += 1;
                } else {
                    sendAdFillFail(firstAdPos, followAdSep, followAdPos);
                }
            } else if (!mIsFirstAd && mIsSecondAd && mCountAd >= followAdPos - 1) {
                mIsSecondAd = false;
                if (AdManager.inst().hasAd(mAdKey, index)) {
                    insertAd(objects);
                    index++;
                    mAdIndex += 1;
                } else {
                    sendAdFillFail(firstAdPos, followAdSep, followAdPos);
                }
            } else if (!mIsFirstAd && !mIsSecondAd && mCountAd >= followAdSep - 1) {
                if (AdManager.inst().hasAd(mAdKey, index)) {
                    insertAd(objects);
                    index++;
                    mAdIndex += 1;
                } else {
                    sendAdFillFail(firstAdPos, followAdSep, followAdPos);
                }
            }
            objects.add(feed);
        }
        return objects;
    }

    private void insertAd(List<Object> objects) {
        // Resetting the count here is what spaces the next ad from this one.
        mCountAd = 0;
        FeedAdModel model = new FeedAdModel();
        objects.add(model);
    }

    /**
     * load reads mWidgetParams.mScene when it builds the request, and setAdKey builds its key from
     * these values, so call this first.
     */
    public void setParams(DPWidgetNewsParams widgetParams, String category,
                          NewsLog newsLog, boolean isOneTab, Map<String, Object> commonParams, int tabIndex) {
        this.mIsOneTab = isOneTab;
        this.mNewsLog = newsLog;
        this.mCategory = category;
        this.mWidgetParams = widgetParams;
        this.mCommonParams = commonParams;
        this.mTabIndex = tabIndex;
    }

    public void setAdKey(AdKey adKey) {
        // With no key given, one is built from the widget params: screen width minus the padding
        // on both sides, in dp, with height 0. A mix ad loader is also registered for it. mCodeId
        // is kept so that ad bus events can be matched.
        if (adKey == null && mWidgetParams != null) {
            AdKey key = AdKey.obtain(mWidgetParams.mScene).codeId(mWidgetParams.mNewsListAdCodeId)
                    .commonParams(mCommonParams)
                    .paramsCode(mWidgetParams.hashCode())
                    .category(mCategory)
                    .width(UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext())
                            - mWidgetParams.mPadding * 2))
                    .height(0);
            mAdKey = key;
            AdManager.inst().buildMixAdLoader(2, key, mWidgetParams == null ?
                    null : mWidgetParams.mAdListener);
        } else {
            mAdKey = adKey;
        }
        if (mAdKey != null) {
            mCodeId = mAdKey.getCodeId();
        }
    }

    /**
     * Reports the failure to the widget listener, adding req_id when a response object exists.
     */
    private void onResponseFail(int errCode, String errMsg, FeedRsp rsp) {
        if (mWidgetParams == null || mWidgetParams.mListener == null) {
            return;
        }
        if (rsp == null) {
            mWidgetParams.mListener.onDPRequestFail(errCode, errMsg, null);
            LG.d(TAG, "onDPRequestFail: code = " + errCode + ", msg = " + errMsg);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("req_id", rsp.getRequestId());
        mWidgetParams.mListener.onDPRequestFail(errCode, errMsg, map);
        LG.d(TAG, "onDPRequestFail: code = " + errCode + ", msg = " + errMsg + ", map = " + map.toString());
    }

    /**
     * Turns each feed into a field map for the listener; a null or empty list is reported as an
     * EMPTY_DATA failure instead.
     */
    private void onResponseSuccess(FeedRsp rsp) {
        if (mWidgetParams == null || mWidgetParams.mListener == null) {
            return;
        }
        if (rsp == null) {
            mWidgetParams.mListener.onDPRequestFail(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA), null);
            LG.d(TAG, "onDPRequestFail: code = " + -3 + ", msg = " + ErrCode.msg(ErrCode.EMPTY_DATA));
            return;
        }
        List<Feed> feedList = rsp.getData();
        if (feedList == null || feedList.isEmpty()) {
            mWidgetParams.mListener.onDPRequestFail(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA), null);
            LG.d(TAG, "onDPRequestFail: code = " + -3 + ", msg = " + ErrCode.msg(ErrCode.EMPTY_DATA));
            return;
        }
        List<Map<String, Object>> listFeed = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        for (Feed feed : feedList) {
            map.put("req_id", rsp.getRequestId());
            map.put("group_id", feed.getGroupId());
            map.put("title", feed.getTitle());
            map.put("video_duration", feed.getVideoDuration());
            map.put("video_size", feed.getVideoSize());
            map.put("category", feed.getCategory());
            if (feed.getUserInfo() != null) {
                map.put("author_name", feed.getUserInfo().getName());
            }
            map.put("content_type", feed.getContentType());
            map.put("is_stick", feed.isStick());
            map.put("cover_list", feed.getCoverImages());
            listFeed.add(map);
            // A fresh map per feed, so the entries in listFeed do not share one map.
            map = new HashMap<String, Object>();
        }
        mWidgetParams.mListener.onDPRequestSuccess(listFeed);
        for (int i = 0; i < listFeed.size(); i++) {
            LG.d(TAG, "onDPRequestSuccess i = " + i + ", map = " + listFeed.get(i).toString());
        }
    }

    private void sendAdFillFail(int firstAdPos, int followSep, int followAdPos) {
        // The miss is always logged; the listener callback also needs an ad listener and a key.
        AdLog.getInstance().sendAdFillFail(mAdKey, firstAdPos, followSep, followAdPos, mAdIndex);
        if (mWidgetParams == null || mWidgetParams.mAdListener == null || mAdKey == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ad_id", mAdKey.getCodeId());
        params.put("ad_first_pos", firstAdPos);
        params.put("ad_follow_sep", followSep);
        params.put("ad_follow_pos", followAdPos);
        mWidgetParams.mAdListener.onDPAdFillFail(params);
    }

    /**
     * Creates the entry when it is missing, so callers never get null.
     */
    private Log getLog(int key) {
        Log log = mMapTime.get(key);
        if (log == null) {
            log = new Log();
            mMapTime.put(key, log);
        }
        return log;
    }

    private void removeLog(int key) {
        mMapTime.remove(key);
    }

    /**
     * Response held while waiting for the first ad, together with the refresh flag needed to
     * deliver it.
     */
    private static class FirstFeed {
        boolean mIsRefresh;
        FeedRsp mFeedRsp;

        FirstFeed(boolean isRefresh, FeedRsp feedRsp) {
            mIsRefresh = isRefresh;
            mFeedRsp = feedRsp;
        }
    }

    /**
     * Timing for one request, measured with elapsedRealtime so that wall-clock changes do not skew
     * durations.
     */
    private static class Log {
        long mStartTime;
        int mActionType;

        Log startTime() {
            mStartTime = SystemClock.elapsedRealtime();
            return this;
        }

        Log actionType(int actionType) {
            mActionType = actionType;
            return this;
        }

        long times() {
            return SystemClock.elapsedRealtime() - mStartTime;
        }
    }
}
