/*
 * Requests one batch of feed items for the card and turns the first item into an element.
 * setWidgetParams must be called before loadRefresh, because load reads the params and category to
 * build the request. A loading flag drops calls made while a request is in flight, and every
 * completion path resets it. On success the callback gets an element built from the first item and
 * the params listener gets one map per item. On an empty list only the callback gets the
 * empty-data error; on an API failure both the callback and the listener are told.
 */
package com.bytedance.sdk.dp.core.business.buvideosinglecard;

import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.req.FeedReqParams;
import com.bytedance.sdk.dp.core.api.rsp.FeedRsp;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.LG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class VideoSingleCardPresenter {

    private static final String TAG = "VideoSingleCardPresenter";
    private DPWidgetVideoSingleCardParams mWidgetParams;

    /**
     * Set just before the request is sent and cleared in each completion branch before the
     * callback runs.
     */
    private boolean mIsLoading = false;
    private int mCardType = DPVideoSingleCardManager.CARD_TYPE_DEFAULT;
    private String mCategory;

    public void loadRefresh(IDPWidgetFactory.Callback callback) {
        load(true, callback);
    }

    private void load(final boolean needClear, final IDPWidgetFactory.Callback callback) {
        // Without a callback there is nowhere to deliver the result, so no request is made and the
        // loading flag is left untouched.
        if (callback == null) {
            LG.d(TAG, "VideoSingleCardPresenter IDPWidgetFactory.Callback is null");
            return;
        }
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;

        // onDPRequestStart fires only after both early returns have passed, when a request is
        // about to be sent.
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            mWidgetParams.mListener.onDPRequestStart(null);
            LG.d(TAG, "onDPRequestStart");
        }

        // Scene label by card type: 0 gives video_pop, any other value gives video_single_card.
        String scene = mCardType == DPVideoSingleCardManager.CARD_TYPE_DEFAULT
                ? "video_pop" : "video_single_card";

        ApiManager.getInstance().feed(new IApiCallback<FeedRsp>() {
            @Override
            public void onApiSuccess(FeedRsp response) {
                List<Feed> list = response.getData();
                LG.d(TAG, "video single card response: " + list.size());
                // An empty list is reported to the callback as EMPTY_DATA; in this branch the
                // params listener is not called.
                if (list.size() == 0) {
                    mIsLoading = false;
                    callback.onError(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA));
                    return;
                }
                mIsLoading = false;
                // Only the first item becomes the card; the others appear only in the listener
                // report.
                Feed f = list.get(0);
                callback.onSuccess(new VideoSingleCardElement(mCardType, f, mWidgetParams, mCategory));
                // The listener report runs after the callback, so the caller already holds the
                // element when onDPRequestSuccess fires.
                onResponseSuccess(response);
            }

            @Override
            public void onApiFailure(int error, String msg, FeedRsp response) {
                LG.d(TAG, "video single card error: " + error + ", " + msg);
                mIsLoading = false;
                callback.onError(error, msg);
                onResponseFail(error, msg, response);
            }
        }, FeedReqParams.build()
                .scene(scene)
                .category(mCategory)
                .thirdScene(mWidgetParams.mScene)
                .width(mWidgetParams.mCoverWidth)
                .height(mWidgetParams.mCoverHeight), null);
    }

    public void setWidgetParams(int cardType, DPWidgetVideoSingleCardParams widgetParams, String category) {
        mCardType = cardType;
        mWidgetParams = widgetParams;
        mCategory = category;
    }

    /**
     * When the failure carries a response, its request id goes to the listener under req_id;
     * otherwise the map argument is null.
     */
    private void onResponseFail(int code, String msg, FeedRsp response) {
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            if (response == null) {
                mWidgetParams.mListener.onDPRequestFail(code, msg, null);
                LG.d(TAG, "onDPRequestFail: code = " + code + ", msg = " + msg);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("req_id", response.getRequestId());
                mWidgetParams.mListener.onDPRequestFail(code, msg, map);
                LG.d(TAG, "onDPRequestFail: code = " + code + ", msg = " + msg + ", map = " + map.toString());
            }
        }
    }

    /**
     * Builds one map per feed, each repeating the response's request id; author_name is present
     * only when the feed has user info. A null response, or a null or empty list, is reported to
     * the listener as EMPTY_DATA instead.
     */
    private void onResponseSuccess(FeedRsp response) {
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            if (response == null) {
                mWidgetParams.mListener.onDPRequestFail(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA), null);
                LG.d(TAG, "onDPRequestFail: code = " + -3 + ", msg = " + ErrCode.msg(ErrCode.EMPTY_DATA));
            } else {
                List<Feed> list = response.getData();
                List<Map<String, Object>> mapList = null;
                if (list != null && !list.isEmpty()) {
                    mapList = new ArrayList<>();
                    Map<String, Object> map = new HashMap<>();
                    for (Feed feed : list) {
                        map.put("req_id", response.getRequestId());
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
                        mapList.add(map);
                        // A fresh map after each add keeps the list entries from all being the
                        // same object.
                        map = new HashMap<>();
                    }

                    mWidgetParams.mListener.onDPRequestSuccess(mapList);
                    for (int i = 0; i < mapList.size(); i++) {
                        LG.d(TAG, "onDPRequestSuccess " + "i = " + i + ", map = " + mapList.get(i).toString());
                    }
                } else {
                    mWidgetParams.mListener.onDPRequestFail(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA), null);
                    LG.d(TAG, "onDPRequestFail: code = " + -3 + ", msg = " + ErrCode.msg(ErrCode.EMPTY_DATA));
                }
            }
        }
    }
}
