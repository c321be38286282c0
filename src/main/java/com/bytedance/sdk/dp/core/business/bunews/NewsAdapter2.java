package com.bytedance.sdk.dp.core.business.bunews;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.view.rv2.adapter.BaseAdapter;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemViewFactory;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.FeedAdModel;
import com.bytedance.sdk.dp.model.NewsStickModel;

class NewsAdapter2 extends BaseAdapter<Object> {

    NewsAdapter2(Context context, final NewsItemListener listener, final AdKey adKey,
                 final DPWidgetNewsParams params, final String category) {
        super(new ItemViewFactory() {
            @Override
            public ItemView<?> create(Object data) {
                boolean round = params != null && params.mRoundCornerStyle;
                NewsItemBase<?> view;
                if (data instanceof NewsStickModel) {
                    return new NewsItemStickView((NewsStickModel) data);
                } else if (data instanceof NewsBannerModel) {
                    view = new NewsItemBannerView((NewsBannerModel) data);
                } else if (data instanceof FeedAdModel) {
                    view = new NewsItemAdView((FeedAdModel) data, round);
                } else if (data instanceof Feed) {
                    Feed feed = (Feed) data;
                    int images = feed.getCoverImages() == null ? 0 : feed.getCoverImages().size();
                    if (feed.isType4VideoCard()) {
                        view = new NewsItemVideoCardView(feed);
                    } else if (feed.isType4Video()) {
                        view = new NewsItemDrawVideoView(feed, round);
                    } else if (feed.isHasVideo()) {
                        view = feed.getCoverMode() == 1
                                ? new NewsItemSmallVideoView(feed, round) : new NewsItemVideoView(feed, round);
                    } else if (images >= 3) {
                        view = new NewsItemThreeImageView(feed, round);
                    } else if (images > 0) {
                        view = feed.getCoverMode() == 2
                                ? new NewsItemBigImageView(feed, round) : new NewsItemSmallImageView(feed, round);
                    } else {
                        view = new NewsItemNoImageView(feed, round);
                    }
                } else {
                    return null;
                }
                view.setParams(params);
                view.setCategory(category);
                view.setAdKey(adKey);
                view.setNewsItemListener(listener);
                return view;
            }
        });
    }

    public void notifyLike(long groupId, boolean like) {
        for (Object o : getDatas()) {
            if (o instanceof Feed && ((Feed) o).getGroupId() == groupId) {
                ((Feed) o).setLike(like);
            }
        }
    }

    public void notifyFavor(long groupId, boolean favor) {
        for (Object o : getDatas()) {
            if (o instanceof Feed && ((Feed) o).getGroupId() == groupId) {
                ((Feed) o).setFavor(favor);
            }
        }
    }

    public interface NewsItemListener {
        void onItemClose(View view, Object data);

        boolean onVisible();

        void onVideoCardItemClientShow(Feed data, long duration, long itemHash);

        Activity getActivity();
    }
}
