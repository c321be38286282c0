/*
 * Fetches a banner feed and hands the caller a BannerElement built from the first video item.
 * setWidgetParams must run before loadRefresh, because the request reads width, height and scene
 * from the params. mIsLoading drops new loads while one is in flight and is cleared on each
 * outcome before the callback runs. The params' listener is told separately about request start,
 * success with one map per item, or failure with the request id.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.banner;

import com.bytedance.sdk.dp.DPWidgetBannerParams;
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

class BannerPresenter {
    private static final String TAG = "BannerPresenter";
    private DPWidgetBannerParams mWidgetParams;
    private String mCategory;
    /**
     * Blocks overlapping requests; it is reset only inside the API callbacks.
     */
    private boolean mIsLoading = false;

    public void setWidgetParams(DPWidgetBannerParams params, String category) {
        mWidgetParams = params;
        mCategory = category;
    }

    public void loadRefresh(IDPWidgetFactory.Callback callback) {
        load(true, callback);
    }

    private void load(boolean reset, final IDPWidgetFactory.Callback callback) {
        // Without a callback nothing is requested and the loading flag is left untouched.
        if (callback == null) {
            LG.d(TAG, "BannerPresenter IDPWidgetFactory.Callback is null");
            return;
        }
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // The listener is optional, while the callback is required.
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            mWidgetParams.mListener.onDPRequestStart(null);
            LG.d(TAG, "onDPRequestStart");
        }
        ApiManager.getInstance().feed(new IApiCallback<FeedRsp>() {
            @Override
            public void onApiSuccess(FeedRsp response) {
                // Only video-type items qualify, so a response with no video items counts as
                // empty.
                List<Feed> data = filter(response.getData());
                LG.d(TAG, "banner response: " + data.size());
                if (data.size() == 0) {
                    mIsLoading = false;
                    // An empty filtered result reports EMPTY_DATA to the callback; the listener
                    // gets no success or failure call on this path.
                    callback.onError(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA));
                    return;
                }
                mIsLoading = false;
                // The first video item becomes the element and the remaining items are not used.
                callback.onSuccess(new BannerElement(data.get(0), mWidgetParams, mCategory));
                // Runs after the callback and works on the unfiltered response, so the listener's
                // maps include non-video items.
                onResponseSuccess(response);
            }

            @Override
            public void onApiFailure(int code, String msg, FeedRsp response) {
                LG.d(TAG, "video single card error: " + code + ", " + msg);
                // The flag is cleared before the callback so that the callback can start a new
                // load.
                mIsLoading = false;
                callback.onError(code, msg);
                onResponseFail(code, msg, response);
            }
        }, FeedReqParams.build()
                .category(mCategory)
                .width(mWidgetParams.mWidth)
                .height(mWidgetParams.mHeight)
                .scene("video_banner")
                .thirdScene(mWidgetParams.mScene), null);
    }

    /**
     * Keeps response order and iterates the list directly, so the response data must be non-null.
     */
    private List<Feed> filter(List<Feed> all) {
        List<Feed> filter = new ArrayList<>();
        for (Feed feed : all) {
            if (feed.isType4Video()) {
                filter.add(feed);
            }
        }
        return filter;
    }

    private void onResponseFail(int code, String msg, FeedRsp response) {
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            // With no response the listener gets a null extra map; otherwise it gets a map holding
            // only the request id.
            if (response == null) {
                mWidgetParams.mListener.onDPRequestFail(code, msg, null);
                LG.d(TAG, "onDPRequestFail: code = " + code + ", msg = " + msg);
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("req_id", response.getRequestId());
            mWidgetParams.mListener.onDPRequestFail(code, msg, map);
            LG.d(TAG, "onDPRequestFail: code = " + code + ", msg = " + msg
                    + ", map = " + map.toString());
        }
    }

    private void onResponseSuccess(FeedRsp response) {
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            // A null response or an empty list is reported to the listener as an EMPTY_DATA
            // failure instead of a success.
            if (response == null) {
                mWidgetParams.mListener.onDPRequestFail(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA), null);
                LG.d(TAG, "onDPRequestFail: code = -3, msg = " + ErrCode.msg(ErrCode.EMPTY_DATA));
                return;
            }
            List<Feed> data = response.getData();
            if (data == null || data.isEmpty()) {
                mWidgetParams.mListener.onDPRequestFail(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA), null);
                LG.d(TAG, "onDPRequestFail: code = -3, msg = " + ErrCode.msg(ErrCode.EMPTY_DATA));
                return;
            }
            List<Map<String, Object>> successList = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            // Each map repeats the request id, and the author name key is absent when the feed has
            // no user info.
            for (Feed feed : data) {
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
                successList.add(map);
                // A fresh map for each iteration keeps list entries from sharing one instance.
                map = new HashMap<>();
            }
            mWidgetParams.mListener.onDPRequestSuccess(successList);
            for (int i = 0; i < successList.size(); i++) {
                LG.d(TAG, "onDPRequestSuccess i = " + i + ", map = " + successList.get(i).toString());
            }
        }
    }
}
