/*
 * Loads video-card feed pages and hands the host a VideoCardElement that holds the raw list and a
 * display list with ad placeholders inserted. After a feed response, if the first-slot ad is not
 * cached yet, delivery is held back until a BEAdCome event for this code id arrives on DPBus or
 * until a delay set by AdSdkInitManager plus 500ms runs out, whichever comes first. Both paths end
 * in handleMsg on the main looper. Ad placement uses counters that last across pages, and the host
 * listener also receives request start, success and failure reports.
 */
package com.bytedance.sdk.dp.core.business.buvideocard;

import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.req.FeedReqParams;
import com.bytedance.sdk.dp.core.api.rsp.FeedRsp;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdLog;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.AdSdkInitManager;
import com.bytedance.sdk.dp.core.business.reporter.RVExposeReporter;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.FeedAdModel;
import com.bytedance.sdk.dp.model.ev.BEAdCome;
import com.bytedance.sdk.dp.net.api.ErrCode;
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

public class VideoCardPresenter implements WeakHandler.IHandler {

    private static final String TAG = "VideoCardPresenter";

    private static final int WHAT_MSG_FIRST_AD = 1;

    /**
     * The feed list stored while waiting for the first ad; handleMsg delivers it and clears it, so
     * a second message finds it null and does nothing.
     */
    private FirstFeed mFirstFeed;

    /**
     * Bound to the main looper, so handleMsg, and with it delayed delivery, runs on the UI thread.
     */
    private WeakHandler mHandler;

    private IDPWidgetFactory.Callback mCallback;
    private DPWidgetVideoCardParams mWidgetParams;
    private int mCardType;

    private String mCodeId;

    /**
     * Set while a request is in flight or a delivery is pending; cleared on immediate delivery, on
     * failure and in handleMsg.
     */
    private boolean mIsLoading = false;

    private AdKey mAdKey; // 小卡片广告
    private AdKey mDrawMixAdKey; // 视频流广告
    private String mCategory; // 请求数据的别名
    private RVExposeReporter.IClientShowListener mClientShowListener;

    //广告相关变量
    private boolean mIsFirstAd = true;
    /**
     * False once the second ad slot has been tried; later slots then repeat every followSep - 1
     * items.
     */
    private boolean mIsSecondAd = true;
    /**
     * Items counted since the last inserted ad; insertAd resets it, and a refresh response resets
     * it.
     */
    private int mCountAd = 0;
    /**
     * Running position in the combined list of items and ads, starting at -1 so that the first
     * item is 0; it is never reset and is sent with fill-fail logs.
     */
    private int mAdIndex = -1;

    //是否是第一次请求
    private boolean mIsFirstRequest = true;

    public VideoCardPresenter() {
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
    }

    public void loadRefresh(IDPWidgetFactory.Callback callback, int cardType) {
        load(true, callback, cardType);
    }

    /**
     * Only loadRefresh calls this in the shown code, so isRefresh is always true here; the
     * callback is required and the request is skipped entirely when it is null.
     */
    private void load(boolean isRefresh, final IDPWidgetFactory.Callback callback, final int cardType) {
        if (callback == null) {
            LG.d(TAG, "IDPWidgetFactory.Callback is null");
            return;
        }

        // The bus listener is registered before the loading check so that an ad arriving for a
        // pending first page can still trigger delivery.
        DPBus.getInstance().addListener(mBusListener);

        mCardType = cardType;

        this.mCallback = callback;

        // A second call while loading only replaces mCallback and mCardType, so a delayed delivery
        // goes to the latest callback, while an immediate delivery goes to the callback captured
        // by the running request.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            mWidgetParams.mListener.onDPRequestStart(null);
            LG.d(TAG, "onDPRequestStart");
        }

        String requestType;
        // "open" is sent until the first successful response; a failed first request keeps it
        // "open" on retry.
        if (mIsFirstRequest) {
            requestType = "open";
        } else {
            requestType = isRefresh ? "refresh" : "loadmore";
        }
        String adToken = AdManager.inst().getToken(mDrawMixAdKey);

        ApiManager.getInstance().feed(new IApiCallback<FeedRsp>() {
            @Override
            public void onApiSuccess(FeedRsp data) {
                mIsFirstRequest = false;
                List<Feed> feedList = data.getData();
                LG.d(TAG, "video card response: " + feedList.size());

                // An empty page is reported as EMPTY_DATA to the callback and returns before
                // onResponseSuccess, so the host listener receives no report for it.
                if (feedList.size() == 0) {
                    mIsLoading = false;
                    callback.onError(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA));
                    return;
                }

                // A refresh starts ad placement from the first slot again; mAdIndex keeps
                // counting.
                if (isRefresh) {
                    mIsFirstAd = true;
                    mIsSecondAd = true;
                    mCountAd = 0;
                    mFirstFeed = null;
                }

                // 获取广告填充数据
                if (mIsFirstAd && !AdManager.inst().hasAd(mAdKey, 0)) {
                    // The first-slot ad is not cached yet, so the page is held and the timeout is
                    // armed; the bus listener can cut the wait short.
                    mFirstFeed = new FirstFeed(isRefresh, data.getData());
                    mHandler.sendEmptyMessageDelayed(WHAT_MSG_FIRST_AD, AdSdkInitManager.inst().getDelay4NoMix() + 500);
                } else {
                    // Either the first ad was already placed on an earlier page or it is ready
                    // now, so the page is delivered at once and any pending message and the bus
                    // listener are dropped.
                    removeListenerAndMsg();
                    mIsLoading = false;

                    List<Feed> removeAdFeedList = getListFilterMixAd(feedList);
                    callback.onSuccess(new VideoCardElement(new ArrayList<>(feedList), inflateAd(removeAdFeedList), mWidgetParams, cardType, mAdKey, mCategory, mClientShowListener));
                }
                // Runs on both branches, so the host gets its success report even while delivery
                // is still waiting for the ad.
                onResponseSuccess(data);
            }

            @Override
            public void onApiFailure(int code, String message, FeedRsp data) {
                LG.d(TAG, "video card error: " + code + ", " + message);
                // Clears pending state before reporting, so no late first-ad message can deliver
                // an older page after the error.
                mIsLoading = false;
                removeListenerAndMsg();
                callback.onError(code, message);
                onResponseFail(code, message, data);
            }
        }, FeedReqParams.build().requestType(requestType).category(mCategory)
                .adToken(adToken)
                .thirdScene(mWidgetParams.mScene), null);
    }

    /**
     * Delivers a list supplied by the caller instead of a network page, using the same first-ad
     * wait; it registers no bus listener and does not reset the ad counters, so without a listener
     * from load only the timeout ends the wait.
     */
    public void loadInternal(List<Feed> feedList, IDPWidgetFactory.Callback callback, int cardType, RVExposeReporter.IClientShowListener clientShowListener) {
        mCallback = callback;
        mCardType = cardType;
        mClientShowListener = clientShowListener;
        // 获取广告填充数据
        if (!AdManager.inst().hasAd(mAdKey, 0)) {
            mFirstFeed = new FirstFeed(true, feedList);
            mHandler.sendEmptyMessageDelayed(WHAT_MSG_FIRST_AD, AdSdkInitManager.inst().getDelay4NoMix() + 500);
        } else {
            removeListenerAndMsg();
            List<Feed> removeAdFeedList = getListFilterMixAd(feedList);
            callback.onSuccess(new VideoCardElement(new ArrayList<>(feedList), inflateAd(removeAdFeedList), mWidgetParams, mCardType, mAdKey, mCategory, mClientShowListener));
        }
    }


    /**
     * Drops null items and mixed-in ad items from the list; a null or empty list is returned
     * unchanged.
     */
    private List<Feed> getListFilterMixAd(List<Feed> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        List<Feed> result = new ArrayList<>();
        for (Feed item : list) {
            if (item != null && !item.isType4Ad()) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public void handleMsg(Message msg) {
        // The message is removed again so that a bus-triggered message and a delayed one cannot
        // both deliver.
        if (msg.what == WHAT_MSG_FIRST_AD) {
            mHandler.removeMessages(WHAT_MSG_FIRST_AD);
            mIsLoading = false;
            if (mFirstFeed != null) {
                LG.d(TAG, "video card msg: first ad come");
                if (mCallback != null) {
                    removeListenerAndMsg();
                    List<Feed> removeAdFeedList = getListFilterMixAd(mFirstFeed.mFeedList);
                    mCallback.onSuccess(new VideoCardElement(new ArrayList<>(mFirstFeed.mFeedList), inflateAd(removeAdFeedList), mWidgetParams, mCardType, mAdKey, mCategory, mClientShowListener));
                }
                mFirstFeed = null;
            }
        }
    }

    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            if (event instanceof BEAdCome) {
                BEAdCome beAdCome = (BEAdCome) event;
                // mCodeId is "" when params were null, so an event only matches a real code id set
                // by setWidgetParams.
                if (mCodeId != null && mCodeId.equals(beAdCome.getCodeId())) {
                    mHandler.removeMessages(WHAT_MSG_FIRST_AD);
                    // 广告来了，直接移除这个listener
                    DPBus.getInstance().removeListener(mBusListener);
                    mHandler.sendEmptyMessage(WHAT_MSG_FIRST_AD);
                }
            }
        }
    };

    /**
     * Example with firstAdPos 3 and followAdPos 5: the first ad goes before item 3 and resets the
     * count to 0, then items 4 to 7 bring it to 4, which is at least 5 - 1, so the second ad goes
     * before item 7.
     */
    private List<Object> inflateAd(List<Feed> feedList) {
        if (feedList == null) {
            return null;
        }

        int videoCardFirstAdPos = SettingData.getInstance().getVideoCardFirstAdPos();
        int videoCardFollowSep = SettingData.getInstance().getVideoCardFollowSep();
        int videoCardFollowAdPos = SettingData.getInstance().getVideoCardFollowAdPos();

        List<Object> objectList = new ArrayList<>();
        int countIndex = 0;
        for (Feed item : feedList) {
            // Counters are incremented before the checks, so an ad is placed ahead of the item
            // that reaches the threshold.
            mCountAd++;
            mAdIndex++;
            // countIndex counts ads inserted in this call and is the index asked of AdManager, so
            // each new slot asks for the next cached ad.
            if (mIsFirstAd && mCountAd >= videoCardFirstAdPos) {
                mIsFirstAd = false;
                // 获取广告填充数据
                if (AdManager.inst().hasAd(mAdKey, countIndex)) {
                    insertAd(objectList);
                    countIndex++;
                    //自增广告位
                    mAdIndex++;
                } else {
                    // On a failed slot the flag is still cleared but the count is not reset, so
                    // the next slot can be tried at the very next item.
                    sendAdFillFail(videoCardFirstAdPos, videoCardFollowSep, videoCardFollowAdPos);
                }
            } else if (!mIsFirstAd && mIsSecondAd && mCountAd >= videoCardFollowAdPos - 1) {
                // The second slot is tried only once; after it every further slot uses followSep.
                mIsSecondAd = false;
                // 获取广告填充数据
                if (AdManager.inst().hasAd(mAdKey, countIndex)) {
                    insertAd(objectList);
                    countIndex++;
                    //自增广告位
                    mAdIndex++;
                } else {
                    sendAdFillFail(videoCardFirstAdPos, videoCardFollowSep, videoCardFollowAdPos);
                }
            } else if (!mIsFirstAd && !mIsSecondAd && mCountAd >= videoCardFollowSep - 1) {
                // 获取广告填充数据
                if (AdManager.inst().hasAd(mAdKey, countIndex)) {
                    // This slot sets no flag, so it repeats each time the count reaches followSep
                    // - 1 again after an ad is inserted.
                    insertAd(objectList);
                    countIndex++;
                    //自增广告位
                    mAdIndex++;
                } else {
                    sendAdFillFail(videoCardFirstAdPos, videoCardFollowSep, videoCardFollowAdPos);
                }
            }

            // The feed item always follows any ad inserted for its slot.
            objectList.add(item);
        }
        return objectList;
    }

    private void insertAd(List<Object> objectList) {
        // An empty FeedAdModel serves as the placeholder for an ad slot in the list, and the count
        // restarts at it.
        mCountAd = 0;
        objectList.add(new FeedAdModel());
    }

    public void setWidgetParams(DPWidgetVideoCardParams params) {
        this.mWidgetParams = params;
        // Used only to match BEAdCome events to this card's ad code.
        mCodeId = params == null ? "" : params.mVideoCardAdCodeId;
    }

    public void setAdKey(AdKey key, AdKey mixAdKey) {
        this.mAdKey = key;
        this.mDrawMixAdKey = mixAdKey;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    /**
     * removeCallbacksAndMessages(null) also cancels the pending first-ad timeout, so nothing is
     * delivered twice.
     */
    private void removeListenerAndMsg() {
        LG.d(TAG, "removeListenerAndMsg");
        DPBus.getInstance().removeListener(mBusListener);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds a page waiting for the first ad together with whether it came from a refresh.
     */
    private static class FirstFeed {
        boolean mIsRefresh;
        List<Feed> mFeedList;

        FirstFeed(boolean refresh, List<Feed> feedList) {
            mIsRefresh = refresh;
            mFeedList = feedList;
        }
    }

    /**
     * The request id is attached when the failed response has a body; otherwise the host receives
     * a null map.
     */
    private void onResponseFail(int code, String msg, FeedRsp data) {
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            if (data == null) {
                mWidgetParams.mListener.onDPRequestFail(code, msg, null);
                LG.d(TAG, "onDPRequestFail: code = " + code + ", msg = " + msg);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("req_id", data.getRequestId());
                mWidgetParams.mListener.onDPRequestFail(code, msg, map);
                LG.d(TAG, "onDPRequestFail: code = " + code + ", msg = " + msg + ", map = " + map.toString());
            }
        }
    }

    /**
     * Builds one map per feed with its request id, ids, title, video facts, author, type, stick
     * flag and covers, and passes the whole list to the host listener.
     */
    private void onResponseSuccess(FeedRsp data) {
        if (mWidgetParams == null || mWidgetParams.mListener == null) {
            return;
        }
        if (data == null) {
            mWidgetParams.mListener.onDPRequestFail(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA), null);
            LG.d(TAG, "onDPRequestFail: code = -3, msg = " + ErrCode.msg(ErrCode.EMPTY_DATA));
            return;
        }
        List<Feed> feedList = data.getData();
        if (feedList == null || feedList.isEmpty()) {
            mWidgetParams.mListener.onDPRequestFail(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA), null);
            LG.d(TAG, "onDPRequestFail: code = -3, msg = " + ErrCode.msg(ErrCode.EMPTY_DATA));
            return;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        for (Feed feed : feedList) {
            map.put("req_id", data.getRequestId());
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
            list.add(map);
            // A new map is created after each add, so every list entry is a separate object and
            // not one shared map.
            map = new HashMap<>();
        }
        mWidgetParams.mListener.onDPRequestSuccess(list);
        for (int i = 0; i < list.size(); i++) {
            LG.d(TAG, "onDPRequestSuccess i = " + i + ", map = " + list.get(i).toString());
        }
    }

    /**
     * The fill failure is always logged; the host ad listener is notified only when the params,
     * the ad listener and mAdKey are all present.
     */
    private void sendAdFillFail(int videoCardFirstAdPos, int videoCardFollowSep, int videoCardFollowAdPos) {
        AdLog.getInstance().sendAdFillFail(mAdKey, videoCardFirstAdPos, videoCardFollowSep, videoCardFollowAdPos, mAdIndex);

        if (mWidgetParams == null || mWidgetParams.mAdListener == null) {
            return;
        }
        String codeId = "";
        if (mAdKey != null) {
            codeId = mAdKey.getCodeId();
        } else {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("ad_id", codeId);
        map.put("ad_first_pos", videoCardFirstAdPos);
        map.put("ad_follow_sep", videoCardFollowSep);
        map.put("ad_follow_pos", videoCardFollowAdPos);
        mWidgetParams.mAdListener.onDPAdFillFail(map);
    }
}
