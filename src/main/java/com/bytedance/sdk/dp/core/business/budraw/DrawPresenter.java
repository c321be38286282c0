package com.bytedance.sdk.dp.core.business.budraw;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.req.FeedReqParams;
import com.bytedance.sdk.dp.core.api.rsp.DrawMixRsp;
import com.bytedance.sdk.dp.core.api.rsp.FeedRsp;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.base.PresenterAbstract;
import com.bytedance.sdk.dp.core.util.DPToolUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the draw feed's items: the feed (first load, refresh, more, one pushed/shared item) and a mix's videos.
 */
public class DrawPresenter extends PresenterAbstract<DrawContract.View> implements DrawContract.Presenter {
    private static final int MIX_PAGE_SIZE = 20;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private DPWidgetDrawParams mParams;
    private AdKey mAdKey;
    private AdKey mAdKeyInterstitialPost;
    private AdKey mAdKeyHalfScreenInterstitial;
    private AdKey mAdKeyFullScreenInterstitial;
    private int mFrom;
    private String mCategory;
    private String mThirdScene;
    private String mAuthorId;
    private int mFavouriteVideoOffset;
    private Map<String, Object> mCommonParams;
    private long mRootGroupId;
    private long mDrawMixUserId = -1;
    private long mDrawMixId = -1;
    private int mMixInitCursor = 1;
    private Feed mAuthorFeed;

    private boolean mIsLoading = false;
    private boolean mIsFirstLoad = true;
    private boolean mHasMore = true;
    private int mRefreshCount = 0;
    private String mRefreshReqId;

    private boolean mMixLoading = false;
    private int mMixCursorBefore = 1;
    private int mMixCursorAfter = 1;
    private boolean mMixHasBefore = false;
    private boolean mMixHasAfter = true;

    public void setParams(DPWidgetDrawParams params) {
        mParams = params;
    }

    public void setAdKey(AdKey adKey, AdKey interstitialPost, AdKey halfScreenInterstitial,
                         AdKey fullScreenInterstitial) {
        mAdKey = adKey;
        mAdKeyInterstitialPost = interstitialPost;
        mAdKeyHalfScreenInterstitial = halfScreenInterstitial;
        mAdKeyFullScreenInterstitial = fullScreenInterstitial;
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setThirdScene(String thirdScene) {
        mThirdScene = thirdScene;
    }

    public void setAuthorId(String authorId) {
        mAuthorId = authorId;
    }

    public void setFavouriteVideoOffset(int offset) {
        mFavouriteVideoOffset = offset;
    }

    public void setCommonParams(Map<String, Object> commonParams) {
        mCommonParams = commonParams;
    }

    public void setRootGroupId(long rootGroupId) {
        mRootGroupId = rootGroupId;
    }

    public void setDrawMixUserId(long userId) {
        mDrawMixUserId = userId;
    }

    public void setDrawMixId(long mixId) {
        mDrawMixId = mixId;
    }

    public void setMixInitCursor(int cursor) {
        mMixInitCursor = cursor;
    }

    public void setAuthorFeed(Feed feed) {
        mAuthorFeed = feed;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public String getRefreshReqId() {
        return mRefreshReqId;
    }

    public boolean getMixRefreshEnabled() {
        return mMixHasBefore;
    }

    public boolean getMixLoadMoreEnable() {
        return mMixHasAfter;
    }

    @Override
    public void loadRefresh(boolean isRefresh) {
        String type = mIsFirstLoad && !isRefresh ? "open" : "refresh";
        request(buildParams(type), true, isRefresh);
    }

    /**
     * The refresh that follows the items the page was opened with.
     */
    public void loadRefreshAfterInit() {
        mIsFirstLoad = false;
        request(buildParams("refresh"), true, false);
    }

    @Override
    public void loadMore(boolean isAuto) {
        if (!mHasMore) {
            return;
        }
        FeedReqParams params = buildParams("loadmore");
        if (mView != null) {
            params.behotTime(mView.getLastBehotTime());
        }
        request(params, false, false);
    }

    /**
     * Loads the feed starting with the given item (opened from a push or a share).
     */
    public void load(long groupId) {
        FeedReqParams params = buildParams("refresh");
        params.pushGroupId(String.valueOf(groupId));
        request(params, true, true);
    }

    private FeedReqParams buildParams(String requestType) {
        FeedReqParams params = FeedReqParams.build()
                .category(mCategory)
                .scene(mParams == null ? null : mParams.mScene)
                .thirdScene(mThirdScene)
                .requestType(requestType)
                .adToken(AdManager.inst().getToken(mAdKey))
                .refreshCounter(mRefreshCount)
                .width(UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext())))
                .height(UIUtil.px2dp(UIUtil.getScreenHeight(InnerManager.getContext())));
        if (!TextUtils.isEmpty(mAuthorId)) {
            params.authorId(mAuthorId).fromAuthor(true);
        }
        if (mParams != null) {
            params.mExtra.put("draw_content_type", String.valueOf(mParams.mDrawContentType));
            params.mExtra.put("draw_channel_type", String.valueOf(mParams.mDrawChannelType));
            if (mParams.mTopDramaId > 0 && mIsFirstLoad) {
                params.mExtra.put("top_drama_id", String.valueOf(mParams.mTopDramaId));
                params.mExtra.put("top_drama_index", String.valueOf(mParams.mTopDramaIndex));
            }
        }
        if (mRootGroupId > 0) {
            params.mExtra.put("root_gid", String.valueOf(mRootGroupId));
        }
        if (mFavouriteVideoOffset > 0) {
            params.mExtra.put("offset", String.valueOf(mFavouriteVideoOffset));
        }
        return params;
    }

    private void request(FeedReqParams params, final boolean isTop, final boolean isRefresh) {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        if (mView != null) {
            if (isTop) {
                mView.setRefreshing(true);
            } else {
                mView.setLoading(true);
            }
        }
        ApiManager.getInstance().feed(new IApiCallback<FeedRsp>() {
            @Override
            public void onApiSuccess(FeedRsp data) {
                mIsLoading = false;
                mIsFirstLoad = false;
                mRefreshCount++;
                List<Feed> feeds = data == null ? null : data.getData();
                if (isTop) {
                    mRefreshReqId = data == null ? null : data.getRequestId();
                }
                mHasMore = data != null && data.isHasMore();
                if (mView != null) {
                    if (!isTop) {
                        mView.setLoading(false);
                    }
                    mView.setLoadMoreEnable(mHasMore);
                    mView.onLoadRefresh(0, isTop, false, inflateAd(feeds));
                }
            }

            @Override
            public void onApiFailure(int code, String msg, FeedRsp data) {
                mIsLoading = false;
                if (mView != null) {
                    if (!isTop) {
                        mView.setLoading(false);
                    }
                    mView.onLoadRefresh(code == 0 ? ErrCode.NET_ERROR : code, isTop, false, null);
                }
            }
        }, params, mCommonParams);
    }

    /**
     * The feeds with each ad item turned into the page's ad slot (express or native, as the params' code ids say).
     */
    public List<Object> inflateAd(List<Feed> feeds) {
        List<Object> list = new ArrayList<>();
        if (feeds == null) {
            return list;
        }
        boolean nativeAd = mParams != null && DPToolUtil.isNativeAd(mParams.mAdCodeId, mParams.mNativeAdCodeId);
        for (Feed feed : feeds) {
            if (feed == null) {
                continue;
            }
            if (feed.isType4Ad()) {
                if (nativeAd) {
                    DrawAdNativeModel model = new DrawAdNativeModel();
                    model.setAdShakeCoverShow(feed.getAdShakeCoverShow());
                    list.add(model);
                } else {
                    list.add(new DrawAdModel());
                }
            } else {
                list.add(feed);
            }
        }
        return list;
    }

    /**
     * Hands the items the page was opened with to the page once it is laid out.
     */
    public void inflateAdDelay(final List<Feed> feeds) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.onLoadRefresh(0, false, false, inflateAd(feeds));
                }
            }
        });
    }

    public void loadMixInit() {
        mMixCursorBefore = mMixInitCursor;
        mMixCursorAfter = mMixInitCursor;
        loadMix(mMixInitCursor, true, false);
    }

    public void loadMixBefore() {
        if (!mMixHasBefore) {
            if (mView != null) {
                mView.setRefreshing(false);
            }
            return;
        }
        loadMix(Math.max(1, mMixCursorBefore - MIX_PAGE_SIZE), true, false);
    }

    public void loadMixAfter() {
        if (!mMixHasAfter) {
            if (mView != null) {
                mView.setLoading(false);
            }
            return;
        }
        loadMix(mMixCursorAfter, false, true);
    }

    private void loadMix(final int cursor, final boolean isRefresh, final boolean isLoadMore) {
        if (mMixLoading) {
            return;
        }
        mMixLoading = true;
        final boolean isInit = isRefresh && cursor == mMixInitCursor && mMixCursorAfter == mMixInitCursor;
        final int pageSize = !isInit && !isLoadMore ? Math.min(MIX_PAGE_SIZE, mMixCursorBefore - cursor) : MIX_PAGE_SIZE;
        ApiManager.getInstance().mixDetail(mDrawMixId, cursor, pageSize, mDrawMixUserId, new IApiCallback<DrawMixRsp>() {
            @Override
            public void onApiSuccess(DrawMixRsp data) {
                mMixLoading = false;
                List<Feed> feeds = data == null ? null : data.getData();
                int count = feeds == null ? 0 : feeds.size();
                if (isInit || isLoadMore) {
                    mMixCursorAfter = cursor + count;
                    mMixHasAfter = data != null && data.isHasMore();
                }
                if (isInit || !isLoadMore) {
                    mMixCursorBefore = cursor;
                    mMixHasBefore = cursor > 1;
                }
                if (mView != null) {
                    mView.onLoadMix(0, isInit, isLoadMore, inflateAd(feeds));
                }
            }

            @Override
            public void onApiFailure(int code, String msg, DrawMixRsp data) {
                mMixLoading = false;
                if (mView != null) {
                    mView.onLoadMix(code == 0 ? ErrCode.NET_ERROR : code, isInit, isLoadMore, null);
                }
            }
        });
    }
}
