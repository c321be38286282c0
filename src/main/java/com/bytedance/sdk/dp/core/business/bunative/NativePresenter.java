/*
 * Fetches feed items through the shared ApiManager and hands them to a caller's listener as native
 * data objects, with one path for news and one for video. Both load methods share one in-flight
 * flag, so while any request from this instance is pending, later calls to either method return
 * without telling the listener. Each callback clears the flag before it notifies the listener,
 * whether the result is a list, an empty response or a failure. News items are wrapped with the
 * category from the params, and video items with a fixed category string.
 */
package com.bytedance.sdk.dp.core.business.bunative;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetVideoParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.req.FeedReqParams;
import com.bytedance.sdk.dp.core.api.rsp.FeedRsp;
import com.bytedance.sdk.dp.core.util.StringUtils;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.LG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NativePresenter {
    private static final String TAG = "NativePresenter";

    /**
     * Set just before a request is issued and cleared in every callback. News and video loads
     * share it, so a pending news load also blocks a video load.
     */
    private boolean mIsLoading;

    public NativePresenter() {
        mIsLoading = false;
    }

    public void loadNews(IDPNativeData.DPNativeDataListener listener, final DPWidgetNewsParams params) {
        if (listener == null || params == null) {
            LG.d(TAG, "NativeDataListener is null or params is null");
            return;
        }

        // A call made while a request is pending is dropped silently, and its listener never hears
        // back.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;

        Map<String, Object> extraEvent = new HashMap<>();
        // Sent with the request as extra event data: "outside" when the params flag is set,
        // otherwise "inside".
        extraEvent.put("end_type", params.mIsOutside ? "outside" : "inside");

        ApiManager.getInstance().feed(new IApiCallback<FeedRsp>() {
            @Override
            public void onApiSuccess(FeedRsp data) {
                List<Feed> feeds = data.getData();
                LG.d(TAG, "native data response: " + feeds.size());
                // An empty response is reported through onDPError with EMPTY_DATA, never as an
                // empty list.
                if (feeds.size() == 0) {
                    mIsLoading = false;
                    listener.onDPError(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA));
                    return;
                }
                mIsLoading = false;
                // Builds one wrapper per feed, in response order, so the list handed to the
                // listener matches the response item for item.
                List<IDPNativeData> list = new ArrayList<>(feeds.size());
                for (Feed feed : feeds) {
                    list.add(buildNativeData(feed, params.mChannelCategory, params));
                }
                listener.onDPNativeDataLoad(list);
            }

            @Override
            public void onApiFailure(int code, String message, FeedRsp data) {
                LG.d(TAG, "native data error: " + code + ", " + message);
                mIsLoading = false;
                listener.onDPError(code, message);
            }
        }, FeedReqParams.build()
                .category(params.mChannelCategory)
                .scene("sdk_api")
                .thirdScene(params.mScene), extraEvent);
    }

    public void loadVideo(IDPNativeData.DPNativeDataListener listener, final DPWidgetVideoParams params) {
        if (listener == null || params == null) {
            LG.d(TAG, "NativeDataListener is null or params is null");
            return;
        }

        // This check runs before the in-flight flag is set, so an empty channel neither blocks nor
        // is blocked by other loads.
        if (StringUtils.isEmpty(params.mChannel)) {
            LG.d(TAG, "channel is null");
            return;
        }

        if (mIsLoading) {
            return;
        }
        mIsLoading = true;

        String componentId = null;
        // Picks the scene sent with the request from the channel, e.g. "channel_banner" gives
        // "video_banner". Any other channel leaves componentId null.
        switch (params.mChannel) {
            case "channel_text_chain":
                componentId = "video_text_chain";
                break;
            case "channel_inner_push":
                componentId = "video_inner_push";
                break;
            case "channel_banner":
                componentId = "video_banner";
                break;
        }

        // Only logged here; the request still goes out with componentId as its scene.
        if (componentId == null) {
            LG.d(TAG, "channel is illegal");
        }

        ApiManager.getInstance().feed(new IApiCallback<FeedRsp>() {
            @Override
            public void onApiSuccess(FeedRsp data) {
                List<Feed> feeds = data.getData();
                LG.d(TAG, "native data response: " + feeds.size());
                if (feeds.size() == 0) {
                    mIsLoading = false;
                    listener.onDPError(ErrCode.EMPTY_DATA, ErrCode.msg(ErrCode.EMPTY_DATA));
                    return;
                }
                mIsLoading = false;
                List<IDPNativeData> list = new ArrayList<>(feeds.size());
                for (Feed feed : feeds) {
                    // Every item gets the same fixed category string that is sent as the request
                    // category below.
                    list.add(new BaseNativeData(feed, "open_sv_daoliu_card"));
                }
                listener.onDPNativeDataLoad(list);
            }

            @Override
            public void onApiFailure(int code, String message, FeedRsp data) {
                LG.d(TAG, "native data error: " + code + ", " + message);
                mIsLoading = false;
                listener.onDPError(code, message);
            }
        },  FeedReqParams.build()
                .category("open_sv_daoliu_card")
                .scene(componentId)
                .thirdScene(params.mScene)
                .articleLevel(params.mArticleLevel.getLevel()) , null);
    }

    /**
     * Wraps one news feed so that it carries the channel category and the caller's news params.
     */
    private IDPNativeData buildNativeData(Feed feed, String channelCategory, DPWidgetNewsParams params) {
        return new NewsNativeData(feed, channelCategory, params);
    }
}
