/*
 * Fetches a feed for the inner push widget and turns the first video item into an element. load
 * ignores a null callback and any second call while a request is pending. It tells the caller's
 * listener the request started, then sends a feed request with the category, a fixed inner push
 * scene, the caller's scene and the article level. On success the first video goes to the callback
 * and every returned item is then reported to the listener; on failure both are told.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.innerpush;

import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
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

class InnerPushPresenter {

    private static final String TAG = "PushPresenter";

    private DPWidgetInnerPushParams mWidgetParams;
    /**
     * Set while a request is pending and cleared on every response path. Each manager load makes a
     * new presenter, so this only blocks repeat calls on the same instance.
     */
    private boolean mIsLoading = false;
    private String mCategory;

    public void setWidgetParams(DPWidgetInnerPushParams params, String category) {
        mWidgetParams = params;
        mCategory = category;
    }

    public void loadRefresh(IDPWidgetFactory.Callback callback) {
        load(true, callback);
    }

    private void load(boolean refresh, IDPWidgetFactory.Callback callback) {
        if (callback == null) {
            LG.d(TAG, "InnerPushPresenter IDPWidgetFactory.Callback is null");
            return;
        }
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            mWidgetParams.mListener.onDPRequestStart(null);
            LG.d(TAG, "onDPRequestStart");
        }
        ApiManager.getInstance().feed(new IApiCallback<FeedRsp>() {
            @Override
            public void onApiSuccess(FeedRsp data) {
                // Only video items survive filtering and the element takes the first one; for
                // example, a response of an article followed by two videos yields the second item
                // overall.
                List<Feed> list = filter(data.getData());
                LG.d(TAG, "banner response: " + list.size());
                // When nothing survives, the callback gets EMPTY_DATA and the method returns
                // before onResponseSuccess, so the listener hears neither success nor failure for
                // this request.
                if (list.size() == 0) {
                    mIsLoading = false;
                    callback.onError(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA));
                    return;
                }
                // The flag is cleared before the callback runs, so the callback can start another
                // load on this presenter.
                mIsLoading = false;
                callback.onSuccess(new InnerPushElement(list.get(0), mWidgetParams, mCategory));
                // The listener is told after the callback and sees the unfiltered list, including
                // non-video items.
                onResponseSuccess(data);
            }

            @Override
            public void onApiFailure(int code, String message, FeedRsp errRsp) {
                LG.d(TAG, "video single card error: " + code + ", " + message);
                mIsLoading = false;
                callback.onError(code, message);
                // The listener hears of the failure after the caller's callback.
                onResponseFail(code, message, errRsp);
            }
        }, FeedReqParams.build()
                .category(mCategory)
                .scene("video_inner_push")
                .thirdScene(mWidgetParams.mScene)
                .articleLevel(mWidgetParams.mArticleLevel.getLevel()), null);
    }

    private List<Feed> filter(List<Feed> data) {
        List<Feed> result = new ArrayList<>();
        for (Feed feed : data) {
            if (feed.isType4Video()) {
                result.add(feed);
            }
        }
        return result;
    }

    /**
     * The listener gets a map holding the request id only when an error response came back;
     * otherwise the extra map is null.
     */
    private void onResponseFail(int code, String msg, FeedRsp errRsp) {
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            if (errRsp == null) {
                mWidgetParams.mListener.onDPRequestFail(code, msg, null);
                LG.d(TAG, "onDPRequestFail: code = " + code + ", msg = " + msg);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("req_id", errRsp.getRequestId());
                mWidgetParams.mListener.onDPRequestFail(code, msg, map);
                LG.d(TAG, "onDPRequestFail: code = " + code + ", msg = " + msg + ", map = " + map.toString());
            }
        }
    }

    private void onResponseSuccess(FeedRsp data) {
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            if (data == null) {
                mWidgetParams.mListener.onDPRequestFail(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA), null);
                LG.d(TAG, "onDPRequestFail: code = " + -3 + ", msg = " + ErrCode.msg(ErrCode.EMPTY_DATA));
            } else {
                List<Feed> feedList = data.getData();
                // A response with no items is reported to the listener as an EMPTY_DATA failure.
                if (feedList == null || feedList.isEmpty()) {
                    mWidgetParams.mListener.onDPRequestFail(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA), null);
                    LG.d(TAG, "onDPRequestFail: code = " + -3 + ", msg = " + ErrCode.msg(ErrCode.EMPTY_DATA));
                } else {
                    List<Map<String, Object>> videoInfoList = new ArrayList<>();
                    // There is one map per feed, and a new map is made after each add, so entries
                    // share no state. author_name is present only when the feed has user info.
                    Map<String, Object> videoInfoMap = new HashMap<>();
                    for (Feed feed : feedList) {
                        videoInfoMap.put("req_id", data.getRequestId());
                        videoInfoMap.put("group_id", feed.getGroupId());
                        videoInfoMap.put("title", feed.getTitle());
                        videoInfoMap.put("video_duration", feed.getVideoDuration());
                        videoInfoMap.put("video_size", feed.getVideoSize());
                        videoInfoMap.put("category", feed.getCategory());
                        if (feed.getUserInfo() != null) {
                            videoInfoMap.put("author_name", feed.getUserInfo().getName());
                        }
                        videoInfoMap.put("content_type", feed.getContentType());
                        videoInfoMap.put("is_stick", feed.isStick());
                        videoInfoMap.put("cover_list", feed.getCoverImages());
                        videoInfoList.add(videoInfoMap);
                        videoInfoMap = new HashMap<>();
                    }
                    mWidgetParams.mListener.onDPRequestSuccess(videoInfoList);
                    for (int i = 0; i < videoInfoList.size(); i++) {
                        LG.d(TAG, "onDPRequestSuccess i = " + i + ", map = " + videoInfoList.get(i).toString());
                    }
                }
            }
        }
    }
}
