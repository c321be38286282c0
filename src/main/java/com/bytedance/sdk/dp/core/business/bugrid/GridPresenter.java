package com.bytedance.sdk.dp.core.business.bugrid;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.req.FeedReqParams;
import com.bytedance.sdk.dp.core.api.rsp.FeedRsp;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.base.PresenterAbstract;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.LG;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the grid's videos page by page from the feed of the grid's category.
 */
public class GridPresenter extends PresenterAbstract<GridContract.View> implements GridContract.Presenter {
    private static final String TAG = "GridPresenter";

    private DPWidgetGridParams mWidgetParams;
    private String mCategory;
    private AdKey mAdKey;
    private boolean mIsLoading = false;
    private boolean mIsFirstRequest = true;
    private boolean mHasMore = true;

    public void setParams(DPWidgetGridParams params, String category) {
        mWidgetParams = params;
        mCategory = category;
    }

    public void setAdKey(AdKey adKey) {
        mAdKey = adKey;
    }

    @Override
    public void loadRefresh(boolean isBackRefresh) {
        load(true);
    }

    @Override
    public void loadMore(boolean isAuto) {
        if (!mHasMore) {
            if (mView != null) {
                mView.onLoadRefresh(0, false, true, null);
            }
            return;
        }
        load(false);
    }

    private void load(final boolean isRefresh) {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        String requestType;
        if (mIsFirstRequest) {
            requestType = "open";
        } else if (isRefresh) {
            requestType = "refresh";
        } else {
            requestType = "loadmore";
        }
        String adToken = mAdKey == null ? null : AdManager.inst().getToken(mAdKey);
        String scene = mWidgetParams == null ? "" : mWidgetParams.mScene;
        ApiManager.getInstance().feed(new IApiCallback<FeedRsp>() {
            @Override
            public void onApiSuccess(FeedRsp data) {
                mIsLoading = false;
                mIsFirstRequest = false;
                mHasMore = data.isHasMore();
                List<Object> items = new ArrayList<>();
                if (data.getData() != null) {
                    for (Feed feed : data.getData()) {
                        if (feed != null && !feed.isType4Ad()) {
                            items.add(feed);
                        }
                    }
                }
                LG.d(TAG, "grid response: " + items.size());
                if (mView != null) {
                    mView.onLoadRefresh(0, isRefresh, !mHasMore, items);
                }
            }

            @Override
            public void onApiFailure(int code, String msg, FeedRsp data) {
                mIsLoading = false;
                LG.d(TAG, "grid error: " + code + ", " + msg);
                if (mView != null) {
                    mView.onLoadRefresh(code, isRefresh, false, null);
                }
            }
        }, FeedReqParams.build().requestType(requestType).category(mCategory).adToken(adToken).thirdScene(scene), null);
    }
}
