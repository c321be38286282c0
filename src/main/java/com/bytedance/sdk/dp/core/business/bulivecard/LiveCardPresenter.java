/*
 * Fetches the live-square feed for a live card widget and hands each page to the attached view. On
 * the first page after a refresh, it can hold the page back until an ad arrives. A refresh first
 * prepares the live service, then waits for the ad SDK if needed, and only then calls load;
 * loadMore calls load directly. Each request is timed through a Log entry keyed by the hash of its
 * callback. Results go to the view, the widget's DP listener and the card log. Held delivery uses
 * a main-looper handler and a bus listener, which share mFirstFeed and mIsLoading.
 */
package com.bytedance.sdk.dp.core.business.bulivecard;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.ILiveListener;
import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.req.FeedReqParams;
import com.bytedance.sdk.dp.core.api.rsp.FeedRsp;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdLog;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.AdSdkInitManager;
import com.bytedance.sdk.dp.core.business.base.PresenterAbstract;
import com.bytedance.sdk.dp.core.util.DPToolUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.FeedAdModel;
import com.bytedance.sdk.dp.model.ev.BEAdCome;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.service.live.IDPLiveInnerService;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.WeakHandler;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.bytedance.sdk.dp.utils.service.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveCardPresenter extends PresenterAbstract<LiveCardContract.View> implements LiveCardContract.Presenter, WeakHandler.IHandler {

    /**
     * Message code for delivering the feed held in mFirstFeed.
     */
    private static final int WHAT_MSG_FIRST_AD = 1;
    private static final String TAG = "LiveCardPresenter";

    private AdKey mAdKey;
    private String mCodeId;
    private boolean mIsLoading = false;
    private DPWidgetLiveCardParams mWidgetParams;
    private LiveCardLog mLiveCardLog;

    private WeakHandler mHandler;
    /**
     * Reset to true on each successful refresh; while it is true and no ad for mAdKey is cached at
     * position 0, delivery to the view waits.
     */
    private boolean mIsFirstAd = true;
    private boolean mIsSecondAd = true;
    private int mCountAd = 0;
    private int mAdIndex = -1;
    private boolean mIsFirstRequest = true;
    /**
     * Timing entries keyed by the hash of each request's callback; an entry is created before the
     * request is sent and removed when its callback runs.
     */
    private Map<Integer, Log> mMapTime = new ConcurrentHashMap<>();

    /**
     * Response held while waiting for the first ad; cleared once delivered or on the next
     * successful refresh.
     */
    private FirstFeed mFirstFeed;

    /**
     * Set when a refresh found the ad SDK still initializing; loadAfterInit reads it to rerun that
     * refresh once.
     */
    private boolean mWaitAdSdkInit = false;

    public LiveCardPresenter() {
        // Bound to the main looper, so handleMsg and the delayed first-ad delivery run on the UI
        // thread.
        this.mHandler = new WeakHandler(Looper.getMainLooper(), this);
    }

    private final ILiveListener liveListener = new ILiveListener() {
        @Override
        public void onLiveInitResult(boolean success) {
            LG.i(TAG, "onLiveInitFinish, success = " + success);
            // Loading starts only after the live service reports success; on failure nothing is
            // requested.
            if (success) {
                loadAfterLiveInited();
            }
        }
    };

    /**
     * Call before setAdKey(null), which builds the default key from these params; if params are
     * still null, mAdKey ends up null.
     */
    public void setParams(DPWidgetLiveCardParams params, LiveCardLog log) {
        this.mWidgetParams = params;
        this.mLiveCardLog = log;
    }

    @Override
    public void loadMore() {
        load(false);
    }

    @Override
    public void loadRefresh() {
        LG.i(TAG, "loadRefresh");
        // Refresh does not load here: it asks the live service to prepare and continues in
        // liveListener.
        ServiceManager.getInstance().getService(IDPLiveInnerService.class).prepareLive(liveListener);
    }

    private void loadAfterLiveInited() {
        if (!AdSdkInitManager.inst().needWaitSdkInit()) {
            load(true);
            mWaitAdSdkInit = false;
            AdSdkInitManager.inst().reportInitDelayDuration();
            LG.d(TAG, "loadRefresh: no need wait");
        } else {
            mWaitAdSdkInit = true;
            AdSdkInitManager.inst().setStartTime(SystemClock.elapsedRealtime());
            LG.d(TAG, "loadRefresh: need wait");
        }
    }

    /**
     * Reruns the whole refresh, including live preparation, only if an earlier refresh was
     * deferred; clearing the flag makes it run once.
     */
    public void loadAfterInit() {
        // 初始化完成后触发刷新
        if (mWaitAdSdkInit) {
            loadRefresh();
            mWaitAdSdkInit = false;
            LG.d(TAG, "loadRefreshAfterInit: restart refresh");
        } else {
            LG.d(TAG, "loadRefreshAfterInit: no need refresh");
        }
    }

    private void load(boolean isRefresh) {
        // Only one request at a time; a refresh or loadMore arriving while one is in flight is
        // dropped, not queued.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            mWidgetParams.mListener.onDPRequestStart(null);
            LG.d(TAG, "onDPRequestStart");
        }
        int actionType;
        String requestType;
        // The first request is always action 0, "open", whatever isRefresh is; later requests are
        // 1 "refresh" or 2 "loadmore". For example, a first call from loadMore still sends "open".
        if (mIsFirstRequest) {
            actionType = 0;
            requestType = "open";
        } else if (isRefresh) {
            actionType = 1;
            requestType = "refresh";
        } else {
            actionType = 2;
            requestType = "loadmore";
        }
        IApiCallback callback = new IApiCallback<FeedRsp>() {
            @Override
            public void onApiSuccess(FeedRsp data) {
                mIsFirstRequest = false;
                LG.d(TAG, "news response: " + data.getData().size());
                mIsLoading = false;
                // A refresh resets the ad state and drops any held feed, so a page held during an
                // earlier wait is not delivered.
                if (isRefresh) {
                    mIsFirstAd = true;
                    mIsSecondAd = true;
                    mCountAd = 0;
                    mFirstFeed = null;
                }
                if (mLiveCardLog != null) {
                    // The unqualified hashCode() here is the callback's own, matching the key used
                    // when the request started, so times() measures this request.
                    Log log = getLog(hashCode());
                    removeLog(hashCode());
                    mLiveCardLog.feedLoad(log.times(), log.mActionType, 0, mWidgetParams.mScene);
                }
                // Delivers at once if mixed ad logic is on, if the first-ad wait no longer
                // applies, or if an ad for mAdKey at position 0 is already cached; the bus
                // listener is then no longer needed.
                if (DPToolUtil.isMixAdLogic() || !mIsFirstAd || AdManager.inst().hasAd(mAdKey, 0)) {
                    DPBus.getInstance().removeListener(mBusListener);
                    mIsLoading = false;
                    if (mView != null) {
                        mView.onLoadRefresh(isRefresh, inflateAd(data.getData()));
                    }
                } else {
                    // wait briefly for the first ad before delivering the feed
                    mFirstFeed = new FirstFeed(isRefresh, data);
                    // If a matching BEAdCome event arrives first, the bus listener cancels this
                    // message and delivers at once; otherwise delivery happens after 500 ms.
                    mHandler.sendEmptyMessageDelayed(WHAT_MSG_FIRST_AD, 500L);
                }
                // The DP listener is told about the result straight away, even while view delivery
                // is held.
                onResponseSuccess(data);
            }

            @Override
            public void onApiFailure(int code, String message, FeedRsp data) {
                LG.d(TAG, "news error: " + code + ", " + message);
                mIsLoading = false;
                if (mLiveCardLog != null) {
                    Log log = getLog(hashCode());
                    removeLog(hashCode());
                    mLiveCardLog.feedLoad(log.times(), log.mActionType, code, mWidgetParams.mScene);
                }
                if (mView != null) {
                    // A null list signals the failed load to the view.
                    mView.onLoadRefresh(isRefresh, null);
                }
                onResponseFail(code, message, data);
            }
        };
        // The timing entry starts before the request is sent and is keyed by this callback.
        getLog(callback.hashCode()).startTime().actionType(actionType);
        String adToken = AdManager.inst().getToken(mAdKey);
        FeedReqParams params = FeedReqParams.build().category("saas_live_square_sati").requestType(requestType).adToken(adToken);
        ApiManager.getInstance().feed(callback, params, null);
    }

    @Override
    public void attach(LiveCardContract.View view) {
        super.attach(view);
        // Listening for ad arrivals begins on attach.
        DPBus.getInstance().addListener(mBusListener);
    }

    @Override
    public void detach() {
        super.detach();
        DPBus.getInstance().removeListener(mBusListener);
        // Dropping all pending messages keeps a held first feed from reaching the view after
        // detach.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == WHAT_MSG_FIRST_AD) {
            // Removes any still-pending delayed copy, so the feed is delivered once when the ad
            // event fires early.
            mHandler.removeMessages(WHAT_MSG_FIRST_AD);
            mIsLoading = false;
            // mFirstFeed is nulled after delivery, so a later message finds nothing to deliver.
            if (mView != null && mFirstFeed != null) {
                LG.d(TAG, "news msg: first ad come");
                mView.onLoadRefresh(mFirstFeed.mIsRefresh, inflateAd(mFirstFeed.mFeedRsp.getData()));
                mFirstFeed = null;
            }
        }
    }

    /**
     * Copies the feeds into an Object list for the view; null in gives null out.
     */
    private List<Object> inflateAd(List<Feed> data) {
        if (data == null) {
            return null;
        }
        List<Object> result = new ArrayList<>();
        for (Feed feed : data) {
            result.add(feed);
        }
        return result;
    }

    private void insertAd(List<Object> result) {
        mCountAd = 0;
        result.add(new FeedAdModel());
    }

    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            if (event instanceof BEAdCome) {
                BEAdCome adCome = (BEAdCome) event;
                // Only the ad for this card's code id counts; the listener unregisters itself and
                // posts an immediate message in place of the delayed one.
                if (mCodeId != null && mCodeId.equals(adCome.getCodeId())) {
                    mHandler.removeMessages(WHAT_MSG_FIRST_AD);
                    DPBus.getInstance().removeListener(this);
                    mHandler.sendEmptyMessage(WHAT_MSG_FIRST_AD);
                }
            }
        }
    };

    public void setAdKey(AdKey adKey) {
        if (adKey == null && mWidgetParams != null) {
            // Builds a default key from the widget params when none is passed. Width is the screen
            // width minus padding on both sides, converted to dp: 1080 px with mPadding 24 gives
            // 1032 px before conversion.
            mAdKey = AdKey.obtain(mWidgetParams.mScene)
                    .codeId(mWidgetParams.mLiveCardCodeId)
                    .commonParams(null)
                    .paramsCode(mWidgetParams.hashCode())
                    .category("saas_live_square_sati")
                    .width(UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext()) - mWidgetParams.mPadding * 2))
                    .height(0);
        } else {
            mAdKey = adKey;
        }
        if (mAdKey != null) {
            // The code id is cached so the bus listener can match BEAdCome events against it.
            mCodeId = mAdKey.getCodeId();
        }
    }

    /**
     * Pairs a held response with whether it came from a refresh, for use in handleMsg.
     */
    private static class FirstFeed {
        boolean mIsRefresh;
        FeedRsp mFeedRsp;

        FirstFeed(boolean isRefresh, FeedRsp feedRsp) {
            this.mIsRefresh = isRefresh;
            this.mFeedRsp = feedRsp;
        }
    }

    private void onResponseFail(int code, String message, FeedRsp rsp) {
        if (mWidgetParams == null || mWidgetParams.mListener == null) {
            return;
        }
        // With no response, only code and message are passed on; otherwise the request id is
        // attached in a map.
        if (rsp == null) {
            mWidgetParams.mListener.onDPRequestFail(code, message, null);
            LG.d(TAG, "onDPRequestFail: code = " + code + ", msg = " + message);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("req_id", rsp.getRequestId());
        mWidgetParams.mListener.onDPRequestFail(code, message, map);
        LG.d(TAG, "onDPRequestFail: code = " + code + ", msg = " + message + ", map = " + map.toString());
    }

    private void onResponseSuccess(FeedRsp rsp) {
        if (mWidgetParams == null || mWidgetParams.mListener == null) {
            return;
        }
        // A successful call with no response or an empty list is still reported to the listener as
        // an EMPTY_DATA failure.
        if (rsp == null) {
            mWidgetParams.mListener.onDPRequestFail(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA), null);
            LG.d(TAG, "onDPRequestFail: code = -3, msg = " + ErrCode.msg(ErrCode.EMPTY_DATA));
            return;
        }
        List<Feed> data = rsp.getData();
        if (data == null || data.isEmpty()) {
            mWidgetParams.mListener.onDPRequestFail(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA), null);
            LG.d(TAG, "onDPRequestFail: code = -3, msg = " + ErrCode.msg(ErrCode.EMPTY_DATA));
            return;
        }
        List<Map<String, Object>> resultList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // Builds one map per feed; creating a fresh map after each add keeps the entries from
        // sharing one instance. author_name is present only when the feed has user info.
        for (Feed feed : data) {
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
            resultList.add(map);
            map = new HashMap<>();
        }
        mWidgetParams.mListener.onDPRequestSuccess(resultList);
        for (int i = 0; i < resultList.size(); i++) {
            LG.d(TAG, "onDPRequestSuccess i = " + i + ", map = " + resultList.get(i).toString());
        }
    }

    private void sendAdFillFail(int firstPos, int followSep, int followPos) {
        AdLog.getInstance().sendAdFillFail(mAdKey, firstPos, followSep, followPos, mAdIndex);
        if (mWidgetParams != null && mWidgetParams.mAdListener != null && mAdKey != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("ad_id", mAdKey.getCodeId());
            map.put("ad_first_pos", firstPos);
            map.put("ad_follow_sep", followSep);
            map.put("ad_follow_pos", followPos);
            mWidgetParams.mAdListener.onDPAdFillFail(map);
        }
    }

    /**
     * Returns the entry for the key, creating and storing an empty one if absent.
     */
    private Log getLog(int hashCode) {
        Log log = mMapTime.get(hashCode);
        if (log == null) {
            log = new Log();
            mMapTime.put(hashCode, log);
        }
        return log;
    }

    private void removeLog(int hashCode) {
        mMapTime.remove(hashCode);
    }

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

        /**
         * Milliseconds since startTime, read from the monotonic elapsedRealtime clock, so changes
         * to the wall clock do not skew it.
         */
        long times() {
            return SystemClock.elapsedRealtime() - mStartTime;
        }
    }
}
