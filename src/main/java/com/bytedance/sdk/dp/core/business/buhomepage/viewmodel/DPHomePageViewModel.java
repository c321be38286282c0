package com.bytedance.sdk.dp.core.business.buhomepage.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.bytedance.sdk.dp.core.api.req.DramaApi;
import com.bytedance.sdk.dp.core.api.req.FavoriteApi;
import com.bytedance.sdk.dp.core.api.req.FollowApi;
import com.bytedance.sdk.dp.core.api.req.FollowListParam;
import com.bytedance.sdk.dp.core.api.req.HomePageUserProfileApi;
import com.bytedance.sdk.dp.core.api.rsp.DramaRsp;
import com.bytedance.sdk.dp.core.api.rsp.FavoriteInvalidRsp;
import com.bytedance.sdk.dp.core.api.rsp.FavoriteListRsp;
import com.bytedance.sdk.dp.core.api.rsp.FollowListRsp;
import com.bytedance.sdk.dp.core.api.rsp.UserProfileRsp;
import com.bytedance.sdk.dp.core.business.base.BaseViewModel;
import com.bytedance.sdk.dp.core.business.budrama.DPDramaManager;
import com.bytedance.sdk.dp.model.Drama;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.LG;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's pages: the profile (name, avatar, counts), the favourite videos (and clearing the invalid ones), the
 * followed authors and the drama watch history, each list page by page.
 */
public class DPHomePageViewModel extends BaseViewModel {
    private static final String TAG = "DPHomePageViewModel";
    private static final int PAGE_SIZE = 20;

    public final MutableLiveData<UserProfileRsp> mUserProfileData = new MutableLiveData<>();
    public final MutableLiveData<DataWrapper<List<Feed>>> mFavoriteVideoData = new MutableLiveData<>();
    public final MutableLiveData<DataWrapper<FavoriteInvalidRsp>> mFavoriteInvalidData = new MutableLiveData<>();
    public final MutableLiveData<DataWrapper<List<UserInfo>>> mFollowListData = new MutableLiveData<>();
    public final MutableLiveData<DataWrapper<List<Drama>>> mDramaHistoryData = new MutableLiveData<>();

    private int mFavoriteOffset = 0;
    private boolean mFavoriteLoading = false;
    private int mFollowCursor = 0;
    private boolean mFollowLoading = false;
    private int mHistoryPage = 1;
    private boolean mHistoryLoading = false;

    public void getUserProfile() {
        HomePageUserProfileApi.getUserProfile(new IApiCallback<UserProfileRsp>() {
            @Override
            public void onApiSuccess(UserProfileRsp data) {
                setValueInUIThread(mUserProfileData, data);
            }

            @Override
            public void onApiFailure(int code, String msg, UserProfileRsp data) {
                LG.w(TAG, "user profile failed: " + code + ", " + msg);
                setValueInUIThread(mUserProfileData, null);
            }
        });
    }

    /**
     * The offset of the next favourites page: where the draw page opened from the list goes on loading.
     */
    public int getFavouriteVideoOffset() {
        return mFavoriteOffset;
    }

    public void loadFavoriteVideoList(final boolean isRefresh) {
        if (mFavoriteLoading) {
            return;
        }
        mFavoriteLoading = true;
        if (isRefresh) {
            mFavoriteOffset = 0;
        }
        showProgress();
        FavoriteApi.getFavoriteList(mFavoriteOffset, PAGE_SIZE, new IApiCallback<FavoriteListRsp>() {
            @Override
            public void onApiSuccess(FavoriteListRsp data) {
                mFavoriteLoading = false;
                mFavoriteOffset = data.getOffset();
                List<Feed> list = data.getData() == null ? new ArrayList<Feed>() : new ArrayList<>(data.getData());
                DataWrapper<List<Feed>> wrapper = new DataWrapper<List<Feed>>(list);
                wrapper.setResult(NetworkResult.SUCCESS);
                wrapper.setExtra(data.isHasMore());
                setValueInUIThread(mFavoriteVideoData, wrapper);
                dismissProgress();
            }

            @Override
            public void onApiFailure(int code, String msg, FavoriteListRsp data) {
                mFavoriteLoading = false;
                LG.w(TAG, "favourite videos failed: " + code + ", " + msg);
                DataWrapper<List<Feed>> wrapper = new DataWrapper<List<Feed>>(null);
                wrapper.setResult(NetworkResult.FAILED);
                setValueInUIThread(mFavoriteVideoData, wrapper);
                dismissProgress();
            }
        });
    }

    public void clearFavoriteInvalidVideo(List<Feed> invalidVideos) {
        List<Long> groupIds = new ArrayList<>();
        for (Feed feed : invalidVideos) {
            groupIds.add(feed.getGroupId());
        }
        FavoriteApi.clearInvalid(groupIds, new IApiCallback<FavoriteInvalidRsp>() {
            @Override
            public void onApiSuccess(FavoriteInvalidRsp data) {
                DataWrapper<FavoriteInvalidRsp> wrapper = new DataWrapper<>(data);
                wrapper.setResult(NetworkResult.SUCCESS);
                setValueInUIThread(mFavoriteInvalidData, wrapper);
            }

            @Override
            public void onApiFailure(int code, String msg, FavoriteInvalidRsp data) {
                LG.w(TAG, "clearing invalid favourites failed: " + code + ", " + msg);
                DataWrapper<FavoriteInvalidRsp> wrapper = new DataWrapper<>(data);
                wrapper.setResult(NetworkResult.FAILED);
                setValueInUIThread(mFavoriteInvalidData, wrapper);
            }
        });
    }

    public void loadFollowList(final boolean isRefresh) {
        if (mFollowLoading) {
            return;
        }
        mFollowLoading = true;
        if (isRefresh) {
            mFollowCursor = 0;
        }
        showProgress();
        FollowListParam param = new FollowListParam().setCount(PAGE_SIZE).setLastCursor(mFollowCursor);
        FollowApi.getFollowList(param, new IApiCallback<FollowListRsp>() {
            @Override
            public void onApiSuccess(FollowListRsp data) {
                mFollowLoading = false;
                mFollowCursor = data.getCursor();
                List<UserInfo> list = data.getData() == null ? new ArrayList<UserInfo>() : new ArrayList<>(data.getData());
                DataWrapper<List<UserInfo>> wrapper = new DataWrapper<List<UserInfo>>(list);
                wrapper.setResult(NetworkResult.SUCCESS);
                wrapper.setExtra(data.isHasMore());
                setValueInUIThread(mFollowListData, wrapper);
                dismissProgress();
            }

            @Override
            public void onApiFailure(int code, String msg, FollowListRsp data) {
                mFollowLoading = false;
                LG.w(TAG, "follow list failed: " + code + ", " + msg);
                DataWrapper<List<UserInfo>> wrapper = new DataWrapper<List<UserInfo>>(null);
                wrapper.setResult(NetworkResult.FAILED);
                setValueInUIThread(mFollowListData, wrapper);
                dismissProgress();
            }
        });
    }

    public void loadDramaHistory(final boolean isRefresh) {
        if (mHistoryLoading) {
            return;
        }
        mHistoryLoading = true;
        if (isRefresh) {
            mHistoryPage = 1;
        }
        showProgress();
        DramaApi.requestHistory(mHistoryPage, PAGE_SIZE, new IApiCallback<DramaRsp>() {
            @Override
            public void onApiSuccess(DramaRsp data) {
                mHistoryLoading = false;
                mHistoryPage++;
                List<Drama> list = data.getData() == null ? new ArrayList<Drama>() : new ArrayList<>(data.getData());
                DPDramaManager.getInstance().saveHistory(list);
                DataWrapper<List<Drama>> wrapper = new DataWrapper<List<Drama>>(list);
                wrapper.setResult(NetworkResult.SUCCESS);
                wrapper.setExtra(data.isHasMore());
                setValueInUIThread(mDramaHistoryData, wrapper);
                dismissProgress();
            }

            @Override
            public void onApiFailure(int code, String msg, DramaRsp data) {
                mHistoryLoading = false;
                LG.w(TAG, "drama history failed: " + code + ", " + msg);
                DataWrapper<List<Drama>> wrapper = new DataWrapper<List<Drama>>(null);
                wrapper.setResult(NetworkResult.FAILED);
                setValueInUIThread(mDramaHistoryData, wrapper);
                dismissProgress();
            }
        });
    }

    private void showProgress() {
        setValueInUIThread(mUiData, new DataWrapper<>(UIEvent.SHOW_PROGRESS));
    }

    private void dismissProgress() {
        setValueInUIThread(mUiData, new DataWrapper<>(UIEvent.DISMISS_PROGRESS));
    }
}
