/*
 * Fetches feeds for the universal-interface widget and passes them to its element. load requires a
 * callback, runs one request at a time, keeps only the video feeds, stores them on the element and
 * then notifies the caller and the request listener in the params. setElement and setWidgetParams
 * must be called before loadRefresh, since the request reads the scene and article level from the
 * params and the success path writes to the element.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.universal;

import com.bytedance.sdk.dp.DPWidgetUniversalParams;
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

public class UniversalPresenter {

    private static final String TAG = "UniversalPresenter";

    private final String mCategory = "open_sv_daoliu_card";
    private UniversalElement mElement;
    private DPWidgetUniversalParams mWidgetParams;
    private boolean mIsLoading = false;

    public UniversalPresenter() {

    }

    public void setElement(UniversalElement element) {
        mElement = element;
    }

    public void setWidgetParams(DPWidgetUniversalParams params) {
        mWidgetParams = params;
    }

    public void loadRefresh(IDPWidgetFactory.Callback callback) {
        load(true, callback);
    }

    private void load(boolean refresh, final IDPWidgetFactory.Callback callback) {
        // A null callback ends the load before the loading flag or the listener is touched, so no
        // request is sent.
        if (callback == null) {
            LG.d(TAG, TAG + " IDPWidgetFactory.Callback is null");
            return;
        }
        // Calls made while a request is in flight are dropped, their callback included.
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
            public void onApiSuccess(FeedRsp response) {
                List<Feed> data = filter(response.getData());
                LG.d(TAG, "universal interface response: " + data.size());
                // If no feed is a video, the caller gets EMPTY_DATA while the request listener
                // gets neither a success nor a fail call.
                if (data.size() == 0) {
                    mIsLoading = false;
                    if (callback != null) {
                        callback.onError(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA));
                    }
                    return;
                }
                // The flag is cleared before setData and onSuccess, so a refresh started from the
                // callback goes through.
                mIsLoading = false;
                mElement.setData(data);
                if (callback != null) {
                    callback.onSuccess(mElement);
                }
                // The listener sees the response's unfiltered feed list, which may include items
                // that are not videos.
                onResponseSuccess(response);
            }

            @Override
            public void onApiFailure(int code, String message, FeedRsp response) {
                LG.d(TAG, "universal interface error: " + code + ", " + message);
                mIsLoading = false;
                if (callback != null) {
                    callback.onError(code, message);
                }
                // The caller's callback runs before the listener hears of the failure.
                onResponseFail(code, message, response);
            }
        }, FeedReqParams.build()
                .category(mCategory)
                .scene("video_universal_interface")
                .thirdScene(mWidgetParams.mScene)
                .articleLevel(mWidgetParams.mArticleLevel.getLevel()), null);
    }

    private List<Feed> filter(List<Feed> feeds) {
        List<Feed> data = new ArrayList<>();
        // For example, five feeds of which two pass isType4Video yield those two, in response
        // order.
        for (Feed feed : feeds) {
            if (feed.isType4Video()) {
                data.add(feed);
            }
        }
        return data;
    }

    private void onResponseFail(int errCode, String errMsg, FeedRsp feedRsp) {
        if (mWidgetParams == null || mWidgetParams.mListener == null) {
            return;
        }
        // With no response object there is no request id to pass, so the extra map is null.
        if (feedRsp == null) {
            mWidgetParams.mListener.onDPRequestFail(errCode, errMsg, null);
            LG.d(TAG, "onDPRequestFail: code = " + errCode + ", msg = " + errMsg);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("req_id", feedRsp.getRequestId());
            mWidgetParams.mListener.onDPRequestFail(errCode, errMsg, map);
            LG.d(TAG, "onDPRequestFail: code = " + errCode + ", msg = " + errMsg + ", map = " +
                    map.toString());
        }
    }

    private void onResponseSuccess(FeedRsp feedRsp) {
        if (mWidgetParams == null || mWidgetParams.mListener == null) {
            return;
        }
        // Missing or empty data goes to the listener as an EMPTY_DATA failure, not as a success
        // with an empty list.
        if (feedRsp == null) {
            mWidgetParams.mListener.onDPRequestFail(ErrCode.EMPTY_DATA,
                    ErrCode.msg(ErrCode.EMPTY_DATA), null);
            LG.d(TAG, "onDPRequestFail: code = " + -3 + ", msg = "
                    + ErrCode.msg(ErrCode.EMPTY_DATA));
            return;
        }
        List<Feed> data = feedRsp.getData();
        if (data == null || data.isEmpty()) {
            mWidgetParams.mListener.onDPRequestFail(ErrCode.EMPTY_DATA,
                    ErrCode.msg(ErrCode.EMPTY_DATA), null);
            LG.d(TAG, "onDPRequestFail: code = " + -3 + ", msg = "
                    + ErrCode.msg(ErrCode.EMPTY_DATA));
            return;
        }
        List<Map<String, Object>> listMap = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // A fresh map replaces the added one after each feed, so three feeds give three separate
        // maps. author_name is present only when the feed has user info.
        for (Feed feed : data) {
            map.put("req_id", feedRsp.getRequestId());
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
            listMap.add(map);
            map = new HashMap<>();
        }
        mWidgetParams.mListener.onDPRequestSuccess(listMap);
        // Logging runs after the listener call, one line per map.
        for (int i = 0; i < listMap.size(); i++) {
            LG.d(TAG, "onDPRequestSuccess i = " + i + ", map = " + listMap.get(i).toString());
        }
    }
}
