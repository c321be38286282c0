/*
 * Renders a video entry in a news detail screen's related-items list and handles taps on it.
 * isForViewType claims any Feed that has video. bindViewHolder fills the title, shortened source,
 * duration, watch count and cover image, and picks the extra-large layout and image sizes when the
 * global article-detail font style is FONT_XL. onItemClick opens a new detail screen for the
 * tapped feed from data supplied by the listener, closes the current one through that listener,
 * reports the click to the host widget listener if one is set, and marks the feed as read. Read
 * state is kept both on the Feed and in the shared LikeCache, and either one greys the title.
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

class RelatedItemVideo extends IMultiItemView {

    /**
     * Supplies the source group id, root group id, category and widget params for a click, and
     * closes the current screen; setListener must be called before any item is clicked.
     */
    private RelatedAdapter.IRelatedListener mListener;

    public void setListener(RelatedAdapter.IRelatedListener listener) {
        mListener = listener;
    }

    @Override
    public Object getItemViewLayoutId() {
        // The layout follows the global list font style, so changing that style only affects items
        // bound after the change.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_related_video_xl_font;
        }
        return R.layout.ttdp_item_news_related_video;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        Feed feed = item instanceof Feed ? (Feed) item : null;
        if (feed == null) {
            return false;
        }
        feed.getCoverMode();
        return feed.isHasVideo();
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, Object item, int position) {
        if (holder == null || !(item instanceof Feed)) {
            return;
        }
        Feed feed = (Feed) item;
        holder.setText(R.id.ttdp_news_title, feed.getTitle());
        // The source name is shortened to 12 characters by ToolUtils.omittedString before display.
        holder.setText(R.id.ttdp_news_source, ToolUtils.omittedString(feed.getSource(),
                12));
        holder.setText(R.id.ttdp_news_tv_video_duration, ToolUtils.second2MStr(
                feed.getVideoDuration()));
        // Counts of ten thousand or more are shown in units of ten thousand with the 万 suffix, and
        // integer division drops the remainder: 25300 becomes 2 and is shown as 2万, while 9999 is
        // shown unchanged.
        int dynamicCount = feed.getVideoWatchCount();
        String dynamicUnit = "";
        if (dynamicCount >= 10000) {
            dynamicCount /= 10000;
            dynamicUnit = "万";
        }
        holder.setText(R.id.ttdp_news_comment_count, dynamicCount + dynamicUnit);
        // A feed counts as read if either its own flag or the shared LikeCache says so, so items
        // read on another screen are greyed here too.
        if (feed.isHasRead() || LikeCache.inst().isRead(feed.getGroupId())) {
            holder.setTextColor(R.id.ttdp_news_title,
                    InnerManager.getContext().getResources().getColor(R.color.ttdp_news_source_text_color));
        } else {
            holder.setTextColor(R.id.ttdp_news_title,
                    InnerManager.getContext().getResources().getColor(R.color.ttdp_news_title_text_color));
        }

        // The video poster is preferred; the first cover image is used only when there is no video
        // or its poster URL is null. If both are missing, a null URL is passed on.
        String videoImg = null;
        if (feed.getVideo() != null) {
            videoImg = feed.getVideo().getPosterUrl();
        }
        if (videoImg == null && feed.getCoverImages() != null && !feed.getCoverImages().isEmpty()) {
            videoImg = feed.getCoverImages().get(0).getUrl();
        }
        // Both branches request the image at half the width and height of their dimension
        // resources, so a 200px dimension asks for 100px.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            holder.setImageUrl(R.id.ttdp_news_video_image, videoImg,
                    InnerManager.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_small_image_width_xl) / 2,
                    InnerManager.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height_xl) / 2);
        } else {
            holder.setImageUrl(R.id.ttdp_news_video_image, videoImg,
                    InnerManager.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_small_image_width) / 2,
                    InnerManager.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height) / 2);
        }

    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object item, int position) {
        if (holder == null || !(item instanceof Feed)) {
            return;
        }
        Feed feed = (Feed) item;
        // The new detail screen is marked as related to the listener's current group and inherits
        // its category, root group id and widget params, so the click chain stays tied to the
        // first article.
        DPNewsDetailActivity.go(NewsDetailParams.obtain()
                .related(true, mListener.getFromGroupId())
                .category(mListener.getParams().mCategory)
                .rootGroupId(mListener.getRootGroupId())
                .feed(feed)
                .widgetParams(mListener.getParams().mWidgetParams));
        // The current screen is closed only after the new one has been started.
        mListener.close();
        // The report is built only when the host supplied a related-news listener, and author_name
        // is added only when the feed has user info.
        if (mListener.getParams().mWidgetParams != null
                && mListener.getParams().mWidgetParams.mListener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", feed.getGroupId());
            map.put("category_name", mListener.getParams().mCategory);
            map.put("enter_from", NewsLog.getEnterFrom(mListener.getParams().mCategory, true));
            // content_type is derived again from the video flag rather than assumed to be video.
            map.put("content_type", feed.isHasVideo() ? "video" : "text");
            map.put("title", feed.getTitle());
            map.put("video_duration", feed.getVideoDuration());
            map.put("video_size", feed.getVideoSize());
            map.put("category", feed.getCategory());
            if (feed.getUserInfo() != null) {
                map.put("author_name", feed.getUserInfo().getName());
            }
            map.put("is_stick", feed.isStick());
            map.put("cover_list", feed.getCoverImages());
            mListener.getParams().mWidgetParams.mListener.onDPRelatedNewsClick(map);
        }

        // The flag, the title colour and the shared cache are all updated here, so the row greys
        // at once without a rebind and stays grey in other lists.
        feed.setHasRead(true);
        holder.setTextColor(R.id.ttdp_news_title,
                InnerManager.getContext().getResources().getColor(R.color.ttdp_news_source_text_color));
        LikeCache.inst().addRead(feed.getGroupId());
    }
}
