/*
 * Row view for related feeds without video. It fills in the title, shortened source, comment count
 * and cover image, and greys the title for read items. On click it opens the tapped feed in a new
 * detail page, closes the current one, reports the click to the widget listener, and records the
 * item as read. Layout and image sizes switch to larger variants when the extra-large font style
 * is set.
 */
package com.bytedance.sdk.dp.core.business.bunewsdetail;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.business.bunews.NewsLog;
import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.core.util.LikeCache;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.alralin.nounsdk.noun_lite.R;

import java.util.HashMap;
import java.util.Map;

class RelatedItemImage extends IMultiItemView {

    private RelatedAdapter.IRelatedListener mListener;

    public void setListener(RelatedAdapter.IRelatedListener l) {
        mListener = l;
    }

    @Override
    public Object getItemViewLayoutId() {
        // The font style is a global setting, read whenever the layout is asked for.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_related_image_xl_font;
        }
        return R.layout.ttdp_item_news_related_image;
    }

    @Override
    public boolean isForViewType(Object item, int pos) {
        Feed data = null;
        if (item instanceof Feed) {
            data = (Feed) item;
        }
        if (data == null) {
            return false;
        }
        if (data.isHasVideo()) {
            return false;
        }
        data.getCoverMode();
        return true;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, Object item, int pos) {
        if (holder == null || !(item instanceof Feed)) {
            return;
        }
        final Feed feed = (Feed) item;
        holder.setText(R.id.ttdp_news_title, feed.getTitle());
        holder.setText(R.id.ttdp_news_source, ToolUtils.omittedString(feed.getSource(), 12));
        holder.setText(R.id.ttdp_news_comment_count, "" + ToolUtils.likeCountConvert(feed.getCommentCount(), 2));

        // An item counts as read if its own flag is set or LikeCache has its group id, so the grey
        // title survives new Feed objects for the same article.
        if (feed.isHasRead() || LikeCache.inst().isRead(feed.getGroupId())) {
            holder.setTextColor(R.id.ttdp_news_title,
                    InnerManager.getContext().getResources().getColor(R.color.ttdp_news_source_text_color));
        } else {
            holder.setTextColor(R.id.ttdp_news_title,
                    InnerManager.getContext().getResources().getColor(R.color.ttdp_news_title_text_color));
        }

        // Only the first cover image is used; with no covers, the URL stays null and is passed on
        // as is.
        String coverUrl = null;
        if (feed.getCoverImages() != null && !feed.getCoverImages().isEmpty()) {
            coverUrl = feed.getCoverImages().get(0).getUrl();
        }
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            // The requested image size is half the configured width and height dimensions, using
            // the XL dimensions in the XL font style.
            holder.setImageUrl(R.id.ttdp_news_small_image, coverUrl, InnerManager.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_small_image_width_xl) / 2,
                    InnerManager.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height_xl) / 2);
        } else {
            holder.setImageUrl(R.id.ttdp_news_small_image, coverUrl, InnerManager.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_small_image_width) / 2,
                    InnerManager.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height) / 2);
        }
    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object item, int pos) {
        if (holder == null || !(item instanceof Feed)) {
            return;
        }
        final Feed feed = (Feed) item;
        // mListener and its params are used without null checks, so setListener must have been
        // given a listener whose getParams is non-null before any click. The new page is marked
        // related to the listener's from-group id and keeps the same category, root group id and
        // widget params.
        DPNewsDetailActivity.go(NewsDetailParams.obtain()
                .related(true, mListener.getFromGroupId())
                .category(mListener.getParams().mCategory)
                .rootGroupId(mListener.getRootGroupId())
                .feed(feed)
                .widgetParams(mListener.getParams().mWidgetParams));
        // The current page is closed right after the new one is started.
        mListener.close();
        // The click report is built only when a widget listener exists; author_name is left out
        // when the feed has no user info.
        if (mListener.getParams().mWidgetParams != null && mListener.getParams().mWidgetParams.mListener != null) {
            Map<String, Object> appLopData = new HashMap<>();
            appLopData.put("group_id", feed.getGroupId());
            appLopData.put("category_name", mListener.getParams().mCategory);
            appLopData.put("enter_from", NewsLog.getEnterFrom(mListener.getParams().mCategory, true));
            String content_type = feed.isHasVideo() ? "video" : "text";
            appLopData.put("content_type", content_type);
            appLopData.put("title", feed.getTitle());
            appLopData.put("video_duration", feed.getVideoDuration());
            appLopData.put("video_size", feed.getVideoSize());
            appLopData.put("category", feed.getCategory());
            if (feed.getUserInfo() != null) {
                appLopData.put("author_name", feed.getUserInfo().getName());
            }
            appLopData.put("is_stick", feed.isStick());
            appLopData.put("cover_list", feed.getCoverImages());
            mListener.getParams().mWidgetParams.mListener.onDPRelatedNewsClick(appLopData);
        }
        // Read state is set on the feed, on the visible title and in LikeCache, so both this row
        // and later rebinds show the item as read.
        feed.setHasRead(true);
        holder.setTextColor(R.id.ttdp_news_title,
                InnerManager.getContext().getResources().getColor(R.color.ttdp_news_source_text_color));
        LikeCache.inst().addRead(feed.getGroupId());
    }

}
