/*
 * Adapter for the related list that serves three row types (ad placeholders, image feeds, video
 * feeds) from one data list. It can cap the visible rows by a count of feeds: setMaxShow sets the
 * cap, getItemCount applies it, and hasHideData tells whether the cap hides rows.
 */
package com.bytedance.sdk.dp.core.business.bunewsdetail;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.view.rv.adapter.MultiItemTypeAdapter;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.model.Feed;

import java.util.ArrayList;
import java.util.List;

class RelatedAdapter extends MultiItemTypeAdapter {

    private RelatedItemAd mRelatedItemAd;
    private RelatedItemImage mRelatedItemImage;
    private RelatedItemVideo mRelatedItemVideo;
    /**
     * -1 means no cap.
     */
    private int mMaxShow = -1;

    public RelatedAdapter(Context context) {
        super(context);
    }

    @Override
    protected List<IMultiItemView> buildMultiItemViews() {
        mRelatedItemAd = new RelatedItemAd();
        mRelatedItemImage = new RelatedItemImage();
        mRelatedItemVideo = new RelatedItemVideo();
        List<IMultiItemView> multiItemViews = new ArrayList<>();
        multiItemViews.add(mRelatedItemAd);
        multiItemViews.add(mRelatedItemImage);
        multiItemViews.add(mRelatedItemVideo);
        return multiItemViews;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        int maxByFeed = getMaxByAd();
        // A cap of -1, or one the data never reaches, leaves the full count.
        if (maxByFeed > 0 && maxByFeed < count) {
            count = maxByFeed;
        }
        return count;
    }

    /**
     * Returns one past the index at which the mMaxShow-th Feed is reached, so ads before that feed
     * count as rows and ads after it do not. For data F, F, ad, F, F and a cap of 3, the result is
     * 4. With a cap of 0, the first row already meets it and 1 is returned.
     */
    private int getMaxByAd() {
        int count = -1;
        if (mMaxShow > -1) {
            List<Object> datas = getDataList();
            int adInPos = 0;
            for (int i = 0; i < datas.size(); i++) {
                Object item = datas.get(i);
                if (item instanceof Feed) {
                    adInPos = adInPos + 1;
                }
                if (adInPos >= mMaxShow) {
                    count = i + 1;
                    break;
                }
            }
        }
        return count;
    }

    public void setMaxShow(int count) {
        mMaxShow = count;
        notifyDataSetChanged();
    }

    public boolean hasHideData() {
        int maxByFeed = getMaxByAd();
        List<Object> dataList = getDataList();
        return maxByFeed > 0 && dataList.size() > maxByFeed;
    }

    /**
     * Only reaches item views already built by buildMultiItemViews; before that, the listener is
     * silently not set.
     */
    public void setListener(IRelatedListener listener) {
        if (mRelatedItemAd != null) {
            mRelatedItemAd.setListener(listener);
        }
        if (mRelatedItemImage != null) {
            mRelatedItemImage.setListener(listener);
        }
        if (mRelatedItemVideo != null) {
            mRelatedItemVideo.setListener(listener);
        }
    }

    public interface IRelatedListener {
        NewsDetailParams getParams();
        long getRootGroupId();
        long getFromGroupId();
        AdKey getAdKey();
        void onItemClose(View v, int pos);
        void close();
    }
}
