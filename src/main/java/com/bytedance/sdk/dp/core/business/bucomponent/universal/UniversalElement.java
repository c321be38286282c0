/*
 * Holds the feeds of one universal-interface widget and the presenter that loads them. It has no
 * view of its own: getView returns null, so the feeds reach the host only as native data items
 * from getApiDatas. init must run before refresh, because init creates the presenter that refresh
 * calls.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.universal;

import android.view.View;

import com.bytedance.sdk.dp.DPComponentPosition;
import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.base.ElementProxy;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.model.Feed;

import java.util.ArrayList;
import java.util.List;

public class UniversalElement extends ElementProxy {

    private UniversalPresenter mPresenter;
    private List<Feed> mFeedList;

    private String mCategory;
    private DPWidgetUniversalParams mParams;
    private IDPWidgetFactory.Callback mCallback;

    public UniversalElement(String category, DPWidgetUniversalParams params,
                            IDPWidgetFactory.Callback callback) {
        mCategory = category;
        mParams = params;
        mCallback = callback;
    }

    public void init() {
        mPresenter = new UniversalPresenter();
        mPresenter.setElement(this);
        mPresenter.setWidgetParams(mParams);
        // UniversalPresenter skips the request entirely when this callback is null, so an element
        // built without a callback never loads.
        mPresenter.loadRefresh(mCallback);
    }

    public void setData(List<Feed> feedList) {
        // Only stores the list; with no view, nothing else needs updating.
        mFeedList = feedList;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public List<IDPNativeData> getApiDatas() {
        List<IDPNativeData> results = new ArrayList<>();
        if (mFeedList != null) {
            for (Feed feed : mFeedList) {
                results.add(new UniversalNativeData(feed, mCategory, mParams));
            }
        }
        return results;
    }

    @Override
    public void refresh() {
        super.refresh();
        // The construction-time callback is passed again, so the refresh is not skipped and the
        // caller gets the new data through onSuccess.
        mPresenter.loadRefresh(mCallback);
    }

    @Override
    public void reportShow() {
        super.reportShow();
        DPComponentPosition position = mParams.mComponentPosition;
        String scene = mParams.mScene;
        Feed feed = null;
        if (mFeedList != null && !mFeedList.isEmpty()) {
            feed = mFeedList.get(0);
        }
        ComponentReporter.reportComponentShow("video_universal_interface", position, scene, feed,
                null);
    }

    @Override
    public void destroy() {
        // Ad state is cleared under the params' hash code.
        if (mParams != null) {
            AdManager.inst().clear(mParams.hashCode());
        }
    }
}
