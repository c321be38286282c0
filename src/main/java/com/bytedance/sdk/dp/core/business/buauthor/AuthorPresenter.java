/*
 * Loads the data behind the author page and pushes it to the attached view: the author's video
 * feed in pages keyed by the last item's behot time, and the author's mixes in pages of 20 keyed
 * by a server cursor. The setters supply the author id, category, scene and common params that
 * each request reads, so they should be called before the first load. Per-stream loading flags
 * drop repeated calls while a request is in flight, and has-more flags stop paging once the server
 * reports the end. Results reach the view through onLoadRefresh and onLoadMix, with 0 as the
 * success code.
 */
package com.bytedance.sdk.dp.core.business.buauthor;

import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.req.FeedReqParams;
import com.bytedance.sdk.dp.core.api.rsp.AuthorMixRsp;
import com.bytedance.sdk.dp.core.api.rsp.FeedRsp;
import com.bytedance.sdk.dp.core.business.base.PresenterAbstract;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;

import java.util.List;
import java.util.Map;

class AuthorPresenter extends PresenterAbstract<AuthorContract.View> implements AuthorContract.Presenter {

    private Map<String, Object> mCommonParams;
    private String mCategory;
    private String mThirdScene;
    private String mAuthorId;
    private Feed mAuthorFeed;
    private UserInfo mUserInfo;
    private boolean mIsFirstRequest = true;
    private boolean mIsLoadingVideo;
    private boolean mIsLoadingUser;
    /**
     * Paging cursor for videos; it starts at 1 and is replaced by the behot time of the last item
     * on each successful page.
     */
    private long mLastBehotTime = 1;
    private boolean mHasMore = true;

    private int mAuthorMixCursor = 0;
    private int mAuthorMixTotal = 0;
    private boolean mAuthorMixHasMore = true;
    private boolean mIsLoadingMix;

    public void setCommonParams(Map<String, Object> commonParams) {
        mCommonParams = commonParams;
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

    public void setAuthorFeed(Feed authorFeed) {
        mAuthorFeed = authorFeed;
    }

    public void setAuthorInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    @Override
    public void attach(AuthorContract.View view) {
        super.attach(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void loadVideo() {
        // Stops once a page has reported no more data, and drops a call made while a video request
        // is still running.
        if (!mHasMore) {
            return;
        }
        if (mIsLoadingVideo) {
            return;
        }
        mIsLoadingVideo = true;
        // The first request is sent as open and later ones as loadmore; the flag clears only on
        // success, so a failed first load is retried as open.
        String requestType = mIsFirstRequest ? "open" : "loadmore";
        // Platform source comes from the author feed if set, else from the user info, else 0; the
        // behot time is clamped to at least 0, so a negative cursor is sent as 0.
        ApiManager.getInstance().feed(new IApiCallback<FeedRsp>() {
                    @Override
                    public void onApiSuccess(FeedRsp data) {
                        mIsFirstRequest = false;
                        mIsLoadingVideo = false;
                        if (data == null) {
                            if (mView != null) {
                                mView.onLoadRefresh(ErrCode.EMPTY_DATA, null);
                            }
                            return;
                        }
                        if (mView != null) {
                            mView.setWorksVideoCount(data.getWorksCount());
                        }
                        List<Feed> list = data.getData();
                        // Takes the paging cursor from the last item; an empty page keeps the
                        // previous cursor.
                        if (!list.isEmpty()) {
                            Feed feed = list.get(list.size() - 1);
                            if (feed != null) {
                                mLastBehotTime = feed.getBehotTime();
                            }
                        }
                        mHasMore = data.isHasMore();
                        if (mView != null) {
                            mView.setLoadMoreEnable(mHasMore);
                            mView.onLoadRefresh(0, data.getData());
                        }
                    }

                    @Override
                    public void onApiFailure(int code, String message, FeedRsp data) {
                        mIsLoadingVideo = false;
                        if (mView != null) {
                            mView.onLoadRefresh(code, null);
                        }
                    }
                },
                FeedReqParams.build().requestType(requestType)
                        .thirdScene(mThirdScene)
                        .category(mCategory)
                        .authorId(mAuthorId)
                        .fromAuthor(true)
                        .platformSource(mAuthorFeed != null ? mAuthorFeed.getPlatformSource() :
                                (mUserInfo != null ? mUserInfo.getPlatformSource() : 0))
                        .behotTime(Math.max(mLastBehotTime, 0)), mCommonParams);
    }

    @Override
    public void loadUserInfo() {
        if (mIsLoadingUser) {
            return;
        }
        mIsLoadingUser = true;
    }

    @Override
    public void loadAuthorMix() {
        // Requires an attached view, then applies the same has-more and in-flight guards as the
        // video stream.
        if (mView == null) {
            return;
        }
        if (!mAuthorMixHasMore) {
            return;
        }
        if (mIsLoadingMix) {
            return;
        }
        mIsLoadingMix = true;
        // Requests 20 mixes from the current cursor; on success the cursor, total and has-more
        // flag are taken from the response, so the next call continues where this page ended.
        ApiManager.getInstance().mixList(mAuthorId, mAuthorMixCursor, 20, new IApiCallback<AuthorMixRsp>() {
            @Override
            public void onApiSuccess(AuthorMixRsp data) {
                mIsLoadingMix = false;
                mAuthorMixCursor = data.getCursor();
                mAuthorMixTotal = data.getTotal();
                mAuthorMixHasMore = data.isHasMore();
                if (mView != null) {
                    AuthorPresenter.this.mView.onLoadMix(0, data.getData());
                }
            }

            @Override
            public void onApiFailure(int code, String message, AuthorMixRsp data) {
                mIsLoadingMix = false;
                if (mView != null) {
                    AuthorPresenter.this.mView.onLoadMix(code, null);
                }
                // After a failure has-more is set back to true, so the next call retries from the
                // same cursor, which was not advanced.
                mAuthorMixHasMore = true;
            }
        });
    }
}
