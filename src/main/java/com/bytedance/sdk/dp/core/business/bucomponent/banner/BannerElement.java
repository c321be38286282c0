/*
 * Wraps one feed item as a banner element: it exposes the item's text and counts, builds a
 * DPBannerView lazily, and reports shows. A bus listener registered at construction swaps the held
 * feed when a dislike removes it or an inflate event supplies a new one, and pushes the change
 * into the view if it exists. destroy has to be called to unregister that listener and to clear
 * ads keyed by the params' hash code.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.banner;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.base.ElementProxy;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.ev.BEDislike;
import com.bytedance.sdk.dp.model.ev.BEInflate;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;

import java.util.ArrayList;
import java.util.List;

class BannerElement extends ElementProxy {
    private Feed mFeed;
    private DPWidgetBannerParams mParams;
    private String mCategory;
    private DPBannerView mView;

    public BannerElement(Feed feed, DPWidgetBannerParams params, String category) {
        mFeed = feed;
        mParams = params;
        mCategory = category;

        // From here the shared bus holds this instance's listener until destroy removes it.
        DPBus.getInstance().addListener(mBusListener);
    }

    @Override
    public List<IDPNativeData> getApiDatas() {
        List<IDPNativeData> data = new ArrayList<>();
        // The list is empty when no feed is held, for example after a dislike with no substitute.
        if (mFeed != null) {
            data.add(new BannerNativeData(mFeed, mCategory, mParams));
        }
        return data;
    }

    @Override
    public View getView() {
        // The view is built once; later feed changes update this same view through setData.
        if (mView == null) {
            mView = DPBannerView.createBanner(mParams, mFeed, mCategory);
        }
        return mView;
    }

    @Override
    public String getTitle() {
        return mFeed == null ? "" : mFeed.getTitle();
    }

    @Override
    public String getUserName() {
        return mFeed == null || mFeed.getUserInfo() == null ? "" : mFeed.getUserInfo().getName();
    }

    @Override
    public int getCommentCount() {
        return mFeed == null ? 0 : mFeed.getCommentCount();
    }

    @Override
    public long getPublishTime() {
        // Multiplies the feed value by 1000, so a stored 1600 becomes 1600000; returns 0 when
        // there is no feed.
        return mFeed == null ? 0 : mFeed.getPublishTime() * 1000L;
    }

    @Override
    public void destroy() {
        if (mParams != null) {
            // Ads are keyed by the params object's hash code, so clearing uses the same key.
            AdManager.inst().clear(mParams.hashCode());
        }
        DPBus.getInstance().removeListener(mBusListener);
    }

    @Override
    public void reportShow() {
        super.reportShow();
        ComponentReporter.reportComponentShow("video_banner", mParams.mComponentPosition,
                mParams.mScene, mFeed, null);
    }

    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent busEvent) {
            if (busEvent instanceof BEDislike) {
                BEDislike dislike = (BEDislike) busEvent;
                Feed removed = dislike.getRemoved();
                Feed substitute = dislike.getSubstitute();
                // Events without a removed feed, or arriving while nothing is held, are ignored.
                if (removed == null || mFeed == null) {
                    return;
                }
                // Reacts only when the removed item matches the held one by group id.
                if (removed.getGroupId() != mFeed.getGroupId()) {
                    return;
                }
                // The feed is replaced even before the view exists, so a later getView shows the
                // substitute; a null substitute leaves the element with no feed.
                mFeed = substitute;
                if (mView == null) {
                    return;
                }
                if (substitute == null) {
                    // A null feed makes the view show its empty placeholder.
                    mView.setData(null, mParams, null);
                } else {
                    mView.setData(mFeed, mParams, mFeed.getCategoryName());
                }
            } else if (busEvent instanceof BEInflate) {
                // Inflate events replace the feed whenever they carry one, with no group id check.
                Feed inflate = ((BEInflate) busEvent).getInflated();
                if (inflate == null) {
                    return;
                }
                mFeed = inflate;
                if (mView != null) {
                    mView.setData(mFeed, mParams, mFeed.getCategoryName());
                }
            }
        }
    };
}
