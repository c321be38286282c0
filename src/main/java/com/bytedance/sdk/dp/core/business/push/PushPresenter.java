/*
 * Loads one pushed feed item for a news detail screen and hands it to a view callback. The
 * constructor copies the push group id out of the detail params. load() sends one push request at
 * a time with that id, the category and the common params. It delivers the first item of the
 * response, or null on empty data or failure. onDestroy() drops the view so that a late callback
 * reaches no one.
 */
package com.bytedance.sdk.dp.core.business.push;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.req.FeedReqParams;
import com.bytedance.sdk.dp.core.api.rsp.FeedRsp;
import com.bytedance.sdk.dp.core.business.bunewsdetail.NewsDetailParams;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.api.IApiCallback;

public class PushPresenter {
    private IPushView mView;
    private NewsDetailParams mDetailParams;
    private DPWidgetNewsParams mWidgetParams;
    private String mPushGroupId;
    /**
     * Set before the request and cleared in both callbacks, so load() calls made while a request
     * is in flight are ignored.
     */
    private boolean mIsLoading = false;

    public PushPresenter(NewsDetailParams detailParams, IPushView view) {
        mDetailParams = detailParams;
        mView = view;
        if (mDetailParams != null) {
            mWidgetParams = mDetailParams.mWidgetParams;
            mPushGroupId = mDetailParams.mPushGroupId;
        }
    }

    public void load() {
        // The detail params supply the category and common params for the request, and onDestroy()
        // nulls them, so load() after destroy does nothing.
        if (mDetailParams == null) {
            return;
        }
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        ApiManager.getInstance().push(new IApiCallback<FeedRsp>() {
            @Override
            public void onApiSuccess(FeedRsp data) {
                mIsLoading = false;
                if (mView != null) {
                    Feed feed = null;
                    // Only the first feed is used; a null response, a null list or an empty list
                    // all give null, which the view sees the same as a failure.
                    if (data != null && data.getData() != null && !data.getData().isEmpty()) {
                        feed = data.getData().get(0);
                    }
                    mView.onLoadPush(feed);
                }
            }

            @Override
            public void onApiFailure(int code, String message, FeedRsp data) {
                mIsLoading = false;
                if (mView != null) {
                    mView.onLoadPush(null);
                }
            }
        }, FeedReqParams.build().pushGroupId(mPushGroupId).category(mDetailParams.mCategory), mDetailParams.getCommonParams());
    }

    public void onDestroy() {
        mView = null;
        mWidgetParams = null;
        mDetailParams = null;
    }

    public interface IPushView {
        void onLoadPush(Feed data);
    }
}
