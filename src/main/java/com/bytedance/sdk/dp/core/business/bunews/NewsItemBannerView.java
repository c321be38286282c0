/*
 * Shows a paged banner of feeds inside one list item. bind gives DPBanner a factory that inflates
 * each page with a cover image, a title and a click that opens the draw video player or the news
 * detail page. It then adds a page listener that writes the selected page back into the model and
 * reports each page's first show. Finally it hands over the item list and restores the last
 * selected page. The model's index and hasReportedMap keep this state across rebinds of the same
 * item.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.business.reporter.NewsReporter;
import com.bytedance.sdk.dp.core.business.view.DPBanner;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.util.repeatclick.OnClickFastListener;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

class NewsItemBannerView extends NewsItemBase<NewsBannerModel> {

    public NewsItemBannerView(NewsBannerModel data) {
        super(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ttdp_news_item_banner;
    }

    @Override
    public void bind(CommonViewHolder holder) {
        final DPBanner banner = (DPBanner) holder.getView(R.id.ttdp_banner);

        banner.setItemFactory(new DPBanner.DPBannerItemViewFactory() {
            @Override
            public View createView(ViewGroup container, int index, DPBanner.DPBannerItem item) {
                // Each page view is freshly inflated, so the margin added below never builds up
                // across calls.
                final View view = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.ttdp_news_banner_item, container, false);
                if (item instanceof NewsBannerItem) {
                    final Feed feed = ((NewsBannerItem) item).getSource();
                    if (feed == null) {
                        return view;
                    }
                    // Without cover images, imgUrl stays null and is still passed to the loader.
                    String imgUrl = null;
                    if (feed.getCoverImages() != null && !feed.getCoverImages().isEmpty()) {
                        imgUrl = feed.getCoverImages().get(0).getUrl();
                    }
                    Picasso.with(InnerManager.getContext()).load(imgUrl)
                            .tag("draw_video")
                            .config(Bitmap.Config.RGB_565)
                            .fit()
                            .centerCrop()
                            .into(((ImageView) view.findViewById(R.id.ttdp_banner_cover)));
                    TextView titleView = view.findViewById(R.id.ttdp_banner_title);
                    // バナー数に応じてタイトルviewを短くする
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                    // The extra right margin grows with the page count; for example, 3 pages add 3
                    // * 8 + 40 = 64 dp to the existing right margin.
                    lp.setMargins(lp.leftMargin, lp.topMargin,
                            lp.rightMargin + UIUtil.dp2px(banner.getRealCount() * 8 + 40), lp.bottomMargin);
                    titleView.setText(feed.getTitle());
                    view.setOnClickListener(new OnClickFastListener() {
                        @Override
                        public void onFastClick(View v) {
                            // Video-type feeds open the draw player; every other feed opens the
                            // news detail page with this item's category.
                            if (feed.isType4Video()) {
                                goDrawDetail(mWidgetParams, feed);
                            } else {
                                goNewsDetail(mCategory, mWidgetParams, feed);
                            }
                        }
                    });
                }
                return view;
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Saved before any check, so a later rebind returns to this page even when nothing
                // is reported.
                mData.index = position;

                // Reports are skipped while no listener is set or the list says it is not visible;
                // such pages stay unmarked and can still report when selected again.
                if (mNewsItemListener == null || !mNewsItemListener.onVisible()) {
                    return;
                }
                if (position >= mData.itemList.size() || position < 0) {
                    return;
                }
                DPBanner.DPBannerItem item = mData.itemList.get(position);
                if (item instanceof NewsBannerItem) {
                    Feed feed = ((NewsBannerItem) item).getSource();
                    if (feed == null) {
                        return;
                    }

					// The map holds Boolean values, so the null check avoids unboxing a missing
					// entry; an unmarked position counts as not yet reported.
					boolean hasReported = mData.hasReportedMap.get(position) != null
							&& mData.hasReportedMap.get(position);
                    if (!hasReported) {
                        NewsReporter.reportBannerClientShow(mCategory, mWidgetParams.mScene,
								mAdKey.getCommonParams(), mWidgetParams.mBannerFromGroupId, feed.getGroupId());
                        // Marking the position makes the show report fire at most once per page
                        // for this model.
                        mData.hasReportedMap.put(position, true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        banner.setDataList(mData.itemList);
        // Only an index inside the real page count is restored; otherwise the banner's current
        // page is left as it is.
        if (mData.index >= 0 && mData.index < banner.getRealCount()) {
            banner.setCurrentItem(mData.index);
        }
    }
}
