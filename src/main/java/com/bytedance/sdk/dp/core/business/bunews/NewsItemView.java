/*
 * Shared base for the text-and-image news rows. bind writes the title, stick label, source,
 * comment count and dislike button, taking sizes and colors from SettingData, with sizes skipped
 * under the XL font style. onItemClick opens the detail page, reports the click to the host
 * listener and marks the item read. The bound holder is kept in mHolder and tagged with the feed,
 * so a later updateComment can check through isViewHolderValid whether the holder still shows this
 * feed before writing.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.core.util.LikeCache;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.util.HashMap;
import java.util.Map;

abstract class NewsItemView extends NewsItemBase<Feed> {

    public static final String TAG = "NewsItemView";

    /**
     * Holds the last holder passed to bind and is used later by updateComment, so it is null until
     * the first bind.
     */
    private CommonViewHolder mHolder;
    protected boolean mRoundCornerStyle = false;
    private boolean isRecycled = false;

    public NewsItemView(Feed feed) {
        super(feed);
    }

    public NewsItemView(Feed feed, boolean roundCornerStyle) {
        super(feed);
        mRoundCornerStyle = roundCornerStyle;
    }

    @Override
    public void resizeView(View itemView) {
        // Round-corner rows get a 12 dp side margin; the cast assumes the item sits in a
        // RecyclerView, whose children carry RecyclerView.LayoutParams.
        if (mRoundCornerStyle) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                RecyclerView.LayoutParams rLayoutParams = (RecyclerView.LayoutParams) layoutParams;
                rLayoutParams.leftMargin = UIUtil.dp2px(12);
                rLayoutParams.rightMargin = UIUtil.dp2px(12);
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void bind(final CommonViewHolder holder) {
        mHolder = holder;
        isRecycled = false;
        // mHolder and isRecycled are updated before the null check, so even an empty bind records
        // the holder.
        if (mHolder == null || mData == null) {
            return;
        }
        if (mRoundCornerStyle) {
            holder.itemView.setBackgroundResource(R.drawable.ttdp_shape_meiyou_bg);
        }
        // With the XL font, text sizes are left as the _xl layout defines them; colors from
        // SettingData still apply.
        boolean fontXLStyle = DevInfo.sArticleDetailListFontStyle ==
                DPSdkConfig.ArticleDetailListTextStyle.FONT_XL;
        final Feed feed = mData;
        // isViewHolderValid compares this tag against mData's group id.
        holder.setTag(R.id.ttdp_news_item_view_layout, feed);

        holder.setText(R.id.ttdp_news_title, feed.getTitle());
        if (!fontXLStyle) {
            holder.setTextSize(R.id.ttdp_news_title, SettingData.getInstance().getFeedSingleTitleSize());
        }
        if (feed.isStick()) {
            holder.setVisible(R.id.ttdp_news_stick, true)
                    .setTextColor(R.id.ttdp_news_stick, Color.parseColor(SettingData.getInstance().getFeedStickTextColor()));
        } else {
            holder.setVisible(R.id.ttdp_news_stick, false);
        }
        holder.setText(R.id.ttdp_news_source, ToolUtils.omittedString(feed.getSource(), 12));
        if (!fontXLStyle) {
            holder.setTextSize(R.id.ttdp_news_source, SettingData.getInstance().getFeedSingleSourceSize());
        }
        holder.setTextColor(R.id.ttdp_news_source, Color.parseColor(SettingData.getInstance().getFeedSingleSourceColor()));

        holder.setText(R.id.ttdp_news_comment_count, "" + ToolUtils.likeCountConvert(feed.getCommentCount(), 2));
        if (!fontXLStyle) {
            holder.setTextSize(R.id.ttdp_news_comment_count, SettingData.getInstance().getFeedSingleCommentSize());
        }
        holder.setTextColor(R.id.ttdp_news_comment_count, Color.parseColor(SettingData.getInstance().getFeedSingleCommentColor()));

        if (!fontXLStyle) {
            holder.setTextSize(R.id.ttdp_news_comment_text, SettingData.getInstance().getFeedSingleCommentSize());
        }
        holder.setTextColor(R.id.ttdp_news_comment_text, Color.parseColor(SettingData.getInstance().getFeedSingleCommentColor()));

        // An item counts as read if either its own flag or the group id in LikeCache says so, so a
        // fresh Feed object for an already opened group still shows the read color.
        if (feed.isHasRead() || LikeCache.inst().isRead(feed.getGroupId())) {
            holder.setTextColor(R.id.ttdp_news_title, InnerManager.getContext().getResources().getColor(R.color.ttdp_news_source_text_color));
        } else {
            holder.setTextColor(R.id.ttdp_news_title, Color.parseColor(SettingData.getInstance().getFeedSingleTitleColor()));
        }

        // The host listener hears onDPNewsOtherC on every bind, not just the first, so rebinding
        // the same row reports again.
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("group_id", feed.getGroupId());
            data.put("category_name", mCategory);
            data.put("enter_from", NewsLog.getEnterFrom(mCategory));
            mWidgetParams.mListener.onDPNewsOtherC(data);
        }
        final View dislikeView = holder.getView(R.id.ttdp_news_item_dislike);
        if (dislikeView == null) return;
        UIUtil.expandViewTouchDelegate(dislikeView, UIUtil.dp2px(20));
        // Dislike is hidden for stuck or stick-protected items and whenever personalized
        // recommendation is set to 0; the touch area is enlarged by 20 dp through a touch delegate
        // either way.
        if (feed.isStick() || feed.isStickProtect() || SettingData.getInstance().getPersonalRec() == 0) {
            holder.setVisible(R.id.ttdp_news_item_dislike, false);
        } else {
            holder.setVisible(R.id.ttdp_news_item_dislike, true);
            holder.setOnClickListener(R.id.ttdp_news_item_dislike, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNewsItemListener != null) {
                        mNewsItemListener.onItemClose(dislikeView, mData);
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(CommonViewHolder holder, int position) {
        if (mData == null) {
            return;
        }
        final Feed feed = mData;
        // Type-4 video items go through goDrawDetail, and all others go through goNewsDetail with
        // the category.
        if (feed.isType4Video()) {
            goDrawDetail(mWidgetParams, feed);
        } else {
            goNewsDetail(mCategory, mWidgetParams, feed);
        }

        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("group_id", feed.getGroupId());
            data.put("category_name", mCategory);
            data.put("enter_from", NewsLog.getEnterFrom(mCategory));
            // content_type is video or text depending on isHasVideo; author_name is left out when
            // the feed has no user info.
            data.put("content_type", feed.isHasVideo() ? "video" : "text");
            data.put("title", feed.getTitle());
            data.put("video_duration", feed.getVideoDuration());
            data.put("video_size", feed.getVideoSize());
            data.put("category", feed.getCategory());
            if (feed.getUserInfo() != null) {
                data.put("author_name", feed.getUserInfo().getName());
            }
            data.put("is_stick", feed.isStick());
            data.put("cover_list", feed.getCoverImages());

            mWidgetParams.mListener.onDPNewsItemClick(data);
        }

        // Marking the item read in both the feed and LikeCache, and recoloring the title now,
        // shows the read state without waiting for the next bind.
        feed.setHasRead(true);
        holder.setTextColor(R.id.ttdp_news_title, InnerManager.getContext().getResources().getColor(R.color.ttdp_news_source_text_color));
        LikeCache.inst().addRead(feed.getGroupId());
    }

    @Override
    public void updateComment(int commentCount) {
        super.updateComment(commentCount);

        // Writes only when isViewHolderValid returns false, that is, when the holder is still
        // tagged with this group and not unbound. The count is written as the raw number from
        // mData rather than through likeCountConvert.
        if (!isViewHolderValid()) {
            mHolder.setText(R.id.ttdp_news_comment_count, "" + mData.getCommentCount());
            mHolder.setTextSize(R.id.ttdp_news_comment_count, SettingData.getInstance().getFeedSingleCommentSize());
            mHolder.setTextColor(R.id.ttdp_news_comment_count, Color.parseColor(SettingData.getInstance().getFeedSingleCommentColor()));
        }
    }

    @Override
    public void unbind(CommonViewHolder holder) {
        super.unbind(holder);
        isRecycled = true;
    }

    /**
     * Returns false only when the holder's tag is a Feed with the same group id and the row has
     * not been unbound; a missing or foreign tag, or an unbound row, gives true. mHolder must
     * already have been set by bind.
     */
    public boolean isViewHolderValid() {
        Object tag = mHolder.getTag(R.id.ttdp_news_item_view_layout);
        if (tag instanceof Feed && ((Feed) tag).getGroupId() == mData.getGroupId()) {
            return isRecycled;
        }
        return true;
    }
}
