/*
 * Carries the display settings for a news feed: the list of channels and optional colour,
 * font-size and cover settings held in three nested value classes. Each Channel stores a name, a
 * category code and a content type, which is compared against the three CATE_TYPE constants. A
 * caller can then use isCateNews, isCateSV or isCateDraw to choose article, short-video or
 * immersive-video content. Apart from addChannel, the Channel constructors and those checks,
 * members only store and return values. The object fields of NewsCfg stay null until set, and its
 * int fields read 0.
 */
package com.bytedance.sdk.dp.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsCfg {

    /**
     * 图文分类下，内容为图文
     */
    public static final String CATE_TYPE_FEED = "feed";

    /**
     * 图文分类下，内容为短视频
     */
    public static final String CATE_TYPE_SV = "sv";

    /**
     * 图文分类下，内容为沉浸式短视频
     */
    public static final String CATE_TYPE_SV_DRAW = "sv_draw";

    /**
     * 是否刘海屏手机
     */
    private int mIsNotach;

    /**
     * 刘海屏：头部偏移高度
     */
    private int mOffsetDownward;

    /**
     * 频道列表
     */
    private List<Channel> mChannelList;

    /**
     * Null until setNewsColor is called; this class supplies no default.
     */
    private NewsColor mNewsColor;

    /**
     * Null until setCover is called, like the other nested settings objects.
     */
    private Cover mCover;

    /**
     * Null until setFontSize is called, so anyone reading it must handle null.
     */
    private FontSize mFontSize;

    /**
     * Returns the stored list itself, not a copy. It is null if neither setChannelList nor
     * addChannel has run.
     */
    public List<Channel> getChannelList() {
        return mChannelList;
    }

    /**
     * Keeps the caller's list by reference, so a later addChannel appends into that same list
     * object. Passing null drops all channels until the next addChannel creates a new list.
     */
    public void setChannelList(List<Channel> channelList) {
        this.mChannelList = channelList;
    }

    /**
     * Appends one channel and ignores null. The list is created on first use, so a new config
     * needs no setChannelList call. Duplicates are not checked: adding the same Channel twice puts
     * it in the list twice.
     */
    public void addChannel(Channel channel) {
        if (channel != null) {
            if (mChannelList == null) {
                mChannelList = new ArrayList<>();
            }
            this.mChannelList.add(channel);
        }
    }

    public NewsColor getNewsColor() {
        return mNewsColor;
    }

    public void setNewsColor(NewsColor newsColor) {
        this.mNewsColor = newsColor;
    }

    public FontSize getFontSize() {
        return mFontSize;
    }

    public void setFontSize(FontSize fontSize) {
        this.mFontSize = fontSize;
    }

    public Cover getCover() {
        return mCover;
    }

    public void setCover(Cover cover) {
        this.mCover = cover;
    }

    /**
     * Returned exactly as stored; it is kept as an int and no range is checked.
     */
    public int getIsNotach() {
        return mIsNotach;
    }

    public void setIsNotach(int isNotach) {
        this.mIsNotach = isNotach;
    }

    /**
     * Returned as stored; no unit conversion or range check happens here.
     */
    public int getOffsetDownward() {
        return mOffsetDownward;
    }

    public void setOffsetDownward(int offsetDownward) {
        this.mOffsetDownward = offsetDownward;
    }

    /**
     * Colour settings for feed text and backgrounds, each kept as an unparsed String. A colour
     * that was never set stays null, so whoever applies it needs a fallback for null.
     */
    public static class NewsColor {
        /**
         * 上划引导文字&线条
         */
        private String cancelFoldNotice;

        /**
         * 上滑引导背景色
         */
        private String cancelFoldBack;

        /**
         * 图文：标题色值
         */
        private String feedSingleTitle;

        /**
         * 图文：来源色值
         */
        private String feedSingleSource;

        /**
         * 图文：评论色值
         */
        private String feedSingleComment;

        /**
         * 图文：加载text色值
         */
        private String loading;

        /**
         * 图文：刷新文字色值
         */
        private String freshNotice;

        /**
         * 图文：刷新背景色值
         */
        private String freshBack;

        /**
         * 图文：网络错误文字色值
         */
        private String connectFailNotice;

        /**
         * 图文：网络错误背景色值
         */
        private String connectFailBack;

        /**
         * 图文Tab：顶部频道Tab文字高亮色值
         */
        private String topCateHighlight;

        /**
         * 图文Tab：顶部频道Tab下划线色值
         */
        private String topCateUnderline;

        /**
         * 图文流新闻（FeedSingle）：置顶文章文字色值
         */
        private String feedStickTextColor;

        /**
         * Plain accessor pair; all the other NewsColor getters and setters follow the same
         * pattern, with no validation.
         */
        public String getTopCateHighlight() {
            return topCateHighlight;
        }

        public void setTopCateHighlight(String topCateHighlight) {
            this.topCateHighlight = topCateHighlight;
        }

        public String getTopCateUnderline() {
            return topCateUnderline;
        }

        public void setTopCateUnderline(String topCateUnderline) {
            this.topCateUnderline = topCateUnderline;
        }

        public String getConnectFailNotice() {
            return connectFailNotice;
        }

        public void setConnectFailNotice(String connectFailNotice) {
            this.connectFailNotice = connectFailNotice;
        }

        public String getConnectFailBack() {
            return connectFailBack;
        }

        public void setConnectFailBack(String connectFailBack) {
            this.connectFailBack = connectFailBack;
        }

        public String getLoading() {
            return loading;
        }

        public void setLoading(String loading) {
            this.loading = loading;
        }

        public String getFreshNotice() {
            return freshNotice;
        }

        public void setFreshNotice(String freshNotice) {
            this.freshNotice = freshNotice;
        }

        public String getFreshBack() {
            return freshBack;
        }

        public void setFreshBack(String freshBack) {
            this.freshBack = freshBack;
        }

        public String getCancelFoldNotice() {
            return cancelFoldNotice;
        }

        public void setCancelFoldNotice(String cancelFoldNotice) {
            this.cancelFoldNotice = cancelFoldNotice;
        }

        public String getCancelFoldBack() {
            return cancelFoldBack;
        }

        public void setCancelFoldBack(String cancelFoldBack) {
            this.cancelFoldBack = cancelFoldBack;
        }

        public String getFeedSingleTitle() {
            return feedSingleTitle;
        }

        public void setFeedSingleTitle(String feedSingleTitle) {
            this.feedSingleTitle = feedSingleTitle;
        }

        public String getFeedSingleSource() {
            return feedSingleSource;
        }

        public void setFeedSingleSource(String feedSingleSource) {
            this.feedSingleSource = feedSingleSource;
        }

        public String getFeedSingleComment() {
            return feedSingleComment;
        }

        public void setFeedSingleComment(String feedSingleComment) {
            this.feedSingleComment = feedSingleComment;
        }

        public String getFeedStickTextColor() {
            return feedStickTextColor;
        }

        public void setFeedStickTextColor(String feedStickTextColor) {
            this.feedStickTextColor = feedStickTextColor;
        }
    }

    /**
     * Font sizes for feed-article text, image-gallery text and the detail page, stored as ints
     * with no unit attached here. A size that was never set reads 0, so 0 may mean the size is not
     * set.
     */
    public static class FontSize {
        /**
         * 图文流新闻（FeedSingle）：标题
         */
        private int feedSingleTitle;

        /**
         * 图文流新闻（FeedSingle）：来源
         */
        private int feedSingleSource;

        /**
         * 图文流新闻（FeedSingle）：评论
         */
        private int feedSingleComment;

        /**
         * 图集（FeedImageMode）：音乐位置的字号
         */
        private int feedImageModeMusic;

        /**
         * 图集（FeedImageMode）：铃声位置的字号
         */
        private int feedImageModeRingtone;

        /**
         * 图集（FeedImageMode）：作者字号
         */
        private int feedImageModeAuthorName;

        /**
         * 图集（FeedImageMode）：标题字号
         */
        private int feedImageModeTitle;

        /**
         * 素材详情页（SudukuDetail）：作者字号
         */
        private int sudukuAuthorName;

        /**
         * 素材详情页（SudukuDetail）：标题字号
         */
        private int sudukuTitle;

        public int getSudukuTitle() {
            return sudukuTitle;
        }

        public void setSudukuTitle(int sudukuTitle) {
            this.sudukuTitle = sudukuTitle;
        }

        public int getSudukuAuthorName() {
            return sudukuAuthorName;
        }

        public void setSudukuAuthorName(int sudukuAuthorName) {
            this.sudukuAuthorName = sudukuAuthorName;
        }

        public int getFeedImageModeTitle() {
            return feedImageModeTitle;
        }

        public void setFeedImageModeTitle(int feedImageModeTitle) {
            this.feedImageModeTitle = feedImageModeTitle;
        }

        public int getFeedImageModeAuthorName() {
            return feedImageModeAuthorName;
        }

        public void setFeedImageModeAuthorName(int feedImageModeAuthorName) {
            this.feedImageModeAuthorName = feedImageModeAuthorName;
        }

        public int getFeedImageModeRingtone() {
            return feedImageModeRingtone;
        }

        public void setFeedImageModeRingtone(int feedImageModeRingtone) {
            this.feedImageModeRingtone = feedImageModeRingtone;
        }

        public int getFeedImageModeMusic() {
            return feedImageModeMusic;
        }

        public void setFeedImageModeMusic(int feedImageModeMusic) {
            this.feedImageModeMusic = feedImageModeMusic;
        }

        public int getFeedSingleTitle() {
            return feedSingleTitle;
        }

        public void setFeedSingleTitle(int feedSingleTitle) {
            this.feedSingleTitle = feedSingleTitle;
        }

        public int getFeedSingleSource() {
            return feedSingleSource;
        }

        public void setFeedSingleSource(int feedSingleSource) {
            this.feedSingleSource = feedSingleSource;
        }

        public int getFeedSingleComment() {
            return feedSingleComment;
        }

        public void setFeedSingleComment(int feedSingleComment) {
            this.feedSingleComment = feedSingleComment;
        }
    }

    /**
     * Cover layout for article and short-video items: two size ratios and a display style as ints,
     * which read 0 when unset, and a fill colour as a String, which is null when unset. No value
     * is interpreted in this class.
     */
    public static class Cover {
        /**
         * 图文封面显示大小比例
         */
        private int feedSinglePt;

        /**
         * 短视频封面显示大小比例
         */
        private int shortVideoSinglePt;

        /**
         * 短视频封面显示模式
         */
        private int shortVideoSingleStyle;

        /**
         * 短视频封面背景纯色色值
         */
        private String shortVideoSingleFillColor;

        public int getFeedSinglePt() {
            return feedSinglePt;
        }

        public void setFeedSinglePt(int feedSinglePt) {
            this.feedSinglePt = feedSinglePt;
        }

        public int getShortVideoSinglePt() {
            return shortVideoSinglePt;
        }

        public void setShortVideoSinglePt(int shortVideoSinglePt) {
            this.shortVideoSinglePt = shortVideoSinglePt;
        }

        public int getShortVideoSingleStyle() {
            return shortVideoSingleStyle;
        }

        public void setShortVideoSingleStyle(int shortVideoSingleStyle) {
            this.shortVideoSingleStyle = shortVideoSingleStyle;
        }

        public String getShortVideoSingleFillColor() {
            return shortVideoSingleFillColor;
        }

        public void setShortVideoSingleFillColor(String shortVideoSingleFillColor) {
            this.shortVideoSingleFillColor = shortVideoSingleFillColor;
        }
    }

    /**
     * One feed channel. name and category come from the constructor. categoryType starts as
     * CATE_TYPE_FEED through its field initializer and decides which of the isCate checks returns
     * true.
     */
    public static class Channel {
        /**
         * 频道名称
         */
        private String name;

        /**
         * 频道code
         */
        private String category;

        /**
         * 内容分类
         */
        private String categoryType = CATE_TYPE_FEED;

        /**
         * Leaves categoryType at its field default, so new Channel(n, c).isCateNews() returns
         * true.
         */
        public Channel(String name, String category) {
            this.name = name;
            this.category = category;
        }

        /**
         * Stores all three values as given; the check below then normalises the type.
         */
        public Channel(String name, String category, String categoryType) {
            this.name = name;
            this.category = category;
            this.categoryType = categoryType;
            // TextUtils.isEmpty is true for both null and "", so either input falls back to feed.
            // For example, (n, c, "") ends up as feed, while (n, c, "SV") keeps "SV" and is later
            // matched by isCateSV.
            if (TextUtils.isEmpty(this.categoryType))
                this.categoryType = CATE_TYPE_FEED;
        }

        /**
         * True for a null or empty type and for "feed" in any letter case, so a type cleared
         * through setCategoryType still counts as article content. Any value other than feed, sv
         * or sv_draw makes all three checks false.
         */
        public boolean isCateNews() {
            return TextUtils.isEmpty(categoryType)
                    || CATE_TYPE_FEED.equalsIgnoreCase(categoryType);
        }

        /**
         * Compares the whole string and ignores case. "SV" gives true, but "sv_draw" gives false
         * here and true only in isCateDraw, so at most one of the three checks is true.
         */
        public boolean isCateSV() {
            return CATE_TYPE_SV.equalsIgnoreCase(categoryType);
        }

        /**
         * True only for sv_draw in any letter case. Because equalsIgnoreCase is called on the
         * constant, a null type returns false instead of throwing.
         */
        public boolean isCateDraw() {
            return CATE_TYPE_SV_DRAW.equalsIgnoreCase(categoryType);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * May return null or "" if setCategoryType stored one; only the three-argument constructor
         * substitutes feed.
         */
        public String getCategoryType() {
            return categoryType;
        }

        /**
         * Stores the value as given, with no fallback to CATE_TYPE_FEED. An empty value still
         * reads as news through isCateNews, and an unrecognised one makes every isCate check
         * false.
         */
        public void setCategoryType(String categoryType) {
            this.categoryType = categoryType;
        }
    }


}
