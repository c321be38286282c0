/*
 * Exposes one feed item as an inner push widget element. The push view is created lazily from the
 * stored feed, params and category, and showInnerPush displays it only if getView has already
 * built it. The data getters fall back to empty or zero values when the feed is null. getApiDatas
 * wraps the feed as native data for custom rendering.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.innerpush;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.base.ElementProxy;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.model.Feed;

import java.util.ArrayList;
import java.util.List;

class InnerPushElement extends ElementProxy {

    private Feed mFeed;
    private DPWidgetInnerPushParams mParams;
    private String mCategory;
    private DPInnerPushView mView;

    public InnerPushElement(Feed feed, DPWidgetInnerPushParams params, String category) {
        mFeed = feed;
        mParams = params;
        mCategory = category;
    }

    @Override
    public View getView() {
        if (mView == null) {
            mView = DPInnerPushView.createPush(mParams, mFeed, mCategory);
        }
        return mView;
    }

    @Override
    public String getTitle() {
        if (mFeed == null) return "";
        return mFeed.getTitle();
    }

    @Override
    public String getUserName() {
        if (mFeed != null) {
            if (mFeed.getUserInfo() != null) {
                return mFeed.getUserInfo().getName();
            }
        }
        return "";
    }

    @Override
    public int getCommentCount() {
        if (mFeed == null) return 0;
        return mFeed.getCommentCount();
    }

    @Override
    public long getPublishTime() {
        if (mFeed == null) return 0;
        // Multiplied as a long, so there is no int overflow; for example, a publish time of 1500
        // becomes 1500000.
        return mFeed.getPublishTime() * 1000L;
    }

    @Override
    public List<IDPNativeData> getApiDatas() {
        List<IDPNativeData> datas = new ArrayList<>();
        if (mFeed != null) {
            // The list is empty when there is no feed and holds exactly one entry otherwise.
            datas.add(new InnerPushNativeData(mFeed, mCategory, mParams));
        }
        return datas;
    }

    @Override
    public void destroy() {
        if (mParams != null) {
            // Ad state is cleared by the params' hash code, the same key the bubble element uses.
            AdManager.inst().clear(mParams.hashCode());
        }
    }

    @Override
    public void reportShow() {
        super.reportShow();
        ComponentReporter.reportComponentShow("video_inner_push", mParams.mComponentPosition, mParams.mScene, mFeed, null);
    }

    @Override
    public void showInnerPush() {
        super.showInnerPush();
        if (mView != null) {
            mView.show();
        }
    }
}
