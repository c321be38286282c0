/*
 * Runs paged drama searches through DramaApi and publishes each outcome to mResultList. Each
 * outcome is wrapped with a SUCCESS or FAILED result, and success carries the has-more flag as its
 * extra. Progress show and dismiss events go to mUiData around every request. Only one request
 * runs at a time. The page index advances only on success, so a failed page is asked for again
 * with the same index.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.bytedance.sdk.dp.core.api.req.DramaApi;
import com.bytedance.sdk.dp.core.api.rsp.DramaRsp;
import com.bytedance.sdk.dp.core.business.base.BaseViewModel;
import com.bytedance.sdk.dp.model.Drama;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.LG;

import java.util.List;

/**
 * search
 */
public class DPDramaSearchViewModel extends BaseViewModel {
    private static final String TAG = "DPDramaSearchViewModel";
    private static final int PAGE_SIZE = 20;
    private final MutableLiveData<DataWrapper<List<Drama>>> mResultList = new MutableLiveData<>();
    /**
     * One-based. After two successful non-refresh loads following a refresh it reads 3.
     */
    private int mPageIndex = 1;
    private boolean isLoading = false;

    public LiveData<DataWrapper<List<Drama>>> getResultList() {
        return mResultList;
    }

    /**
     * 搜索短剧
     *
     * @param query 搜索词
     */
    public void loadDramaSearch(String query, boolean isFuzzy, final boolean isRefresh) {
        // Any call made while a request is in flight returns with no effect, including a refresh
        // with a new query.
        if (isLoading) {
            return;
        }
        isLoading = true;
        setValueInUIThread(mUiData, new DataWrapper<>(UIEvent.SHOW_PROGRESS));
        if (isRefresh) {
            // A new query restarts at page 1. Without this, it would continue from the previous
            // query's page count.
            mPageIndex = 1;
        }
        DramaApi.searchDrama("common", query, isFuzzy, mPageIndex, PAGE_SIZE, new IApiCallback<DramaRsp>() {
            @Override
            public void onApiSuccess(DramaRsp response) {
                List<Drama> list = response.getData();
                DataWrapper<List<Drama>> wrapper = new DataWrapper<>(list);
                wrapper.setResult(NetworkResult.SUCCESS);
                wrapper.setExtra(response.isHasMore());
                setValueInUIThread(mResultList, wrapper);
                setValueInUIThread(mUiData, new DataWrapper<>(UIEvent.DISMISS_PROGRESS));
                isLoading = false;
                // Incremented only after the page is published, so the next non-refresh call
                // fetches the following page.
                mPageIndex++;
            }

            @Override
            public void onApiFailure(int code, String msg, DramaRsp response) { // 错误回调
                // The data is null here. The fragment's observer returns on FAILED before it reads
                // the data.
                DataWrapper<List<Drama>> wrapper = new DataWrapper<>(null);
                wrapper.setResult(NetworkResult.FAILED);
                LG.e(TAG, "onApiFailure: msg = " + msg + "code = " + code);

                setValueInUIThread(mResultList, wrapper);
                setValueInUIThread(mUiData, new DataWrapper<>(UIEvent.DISMISS_PROGRESS));
                // mPageIndex is left unchanged, so the next load retries the same page.
                isLoading = false;
            }
        });
    }
}
