package com.bytedance.sdk.dp.model;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * A content item of the feeds: a news article, a short video, a drama, an ad slot or a live room. The server's
 * item JSON is kept as {@link #getOriginal()}.
 */
public class Feed {
    public static final int CELL_TYPE_NEWS = 0;
    public static final int CELL_TYPE_VIDEO = 49;
    public static final int CELL_TYPE_DRAMA = 50;
    public static final int CELL_TYPE_LIVE = 1870;
    public static final int CELL_TYPE_AD = 1871;
    public static final int CELL_TYPE_VIDEO_CARD = 1872;

    private long mGroupId;
    private long mItemId;
    private int mCellType;
    private int mGroupSource;
    private int mCategory;
    private String mCategoryName;
    private String mContentType;
    private String mTitle;
    private String mSource;
    private String mAbstract;
    private String mArticleUrl;
    private String mCommentUrl;
    private int mCommentCount;
    private int mDiggCount;
    private int mShareCount;
    private int mVideoWatchCount;
    private long mPublishTime;
    private long mBehotTime;
    private String mVideoId;
    private int mVideoDuration;
    private long mVideoSize;
    private int mCoverMode;
    private boolean mStick;
    private boolean mStickProtect;
    private boolean mHasVideo;
    private boolean mLike;
    private boolean mFavor;
    private boolean mDelete;
    private int mPlatformSource;
    private String mExtra;
    private String mReqId;
    private int mRootGidPage;
    private String mFromUserId;
    private int mFromUserType;
    private String mLiveEnterFromMerge;
    private JSONObject mLiveRoom;
    private String mAdMeta;
    private Boolean mAdShakeCoverShow;
    private Feed mAdDataHalfScreenInterstitial;
    private Feed mAdDataFullScreenInterstitial;
    private Feed mAdDataInterstitialPost;
    private UserInfo mUserInfo;
    private List<Image> mCoverImages;
    private Video mVideo;
    private VideoM mVideoModel;
    private Music mMusic;
    private Ringtone mRingtone;
    private Quiz mQuiz;
    private FeedSurvey mFeedSurvey;
    private AwemeMixInfo mAwemeMixInfo;
    private Location mLocation;
    private JSONObject mOriginal;
    private List<Feed> mInnerData;
    private boolean mApiStream;
    private boolean mApiData;
    private boolean mSplit;
    private boolean mPreloadVideo;
    private boolean mOnlinePreload;
    private boolean mCachedVideo;
    private boolean mHasClickLike;
    private boolean mHasRead;
    private boolean mHasShowArticleTip;
    private boolean mAdInterRefresh;

    public boolean isType4News() {
        return mCellType == CELL_TYPE_NEWS;
    }

    public boolean isType4Video() {
        return mCellType == CELL_TYPE_VIDEO;
    }

    public boolean isType4Drama() {
        return mCellType == CELL_TYPE_DRAMA;
    }

    public boolean isType4Live() {
        return mCellType == CELL_TYPE_LIVE;
    }

    public boolean isType4Ad() {
        return mCellType == CELL_TYPE_AD;
    }

    public boolean isType4VideoCard() {
        return mCellType == CELL_TYPE_VIDEO_CARD;
    }

    public boolean isMix() {
        return mAwemeMixInfo != null && mAwemeMixInfo.getMixId() > 0;
    }

    public boolean hasMusic() {
        return mMusic != null;
    }

    public boolean isQuiz() {
        return mQuiz != null && mQuiz.isLegal();
    }

    public String getVideoPoster() {
        return mVideo != null ? mVideo.getPosterUrl() : null;
    }

    /**
     * The first cover image, else the video's poster.
     */
    public String getRealCoverUrl() {
        if (mCoverImages != null) {
            for (Image image : mCoverImages) {
                if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                    return image.getUrl();
                }
            }
        }
        return getVideoPoster();
    }

    public boolean isAdInterRefresh() {
        return mAdInterRefresh;
    }

    /**
     * Marks the item's interstitial ads as refreshed.
     */
    public void setAdInterRefresh() {
        mAdInterRefresh = true;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    public long getItemId() {
        return mItemId;
    }

    public void setItemId(long itemId) {
        mItemId = itemId;
    }

    public int getCellType() {
        return mCellType;
    }

    public void setCellType(int cellType) {
        mCellType = cellType;
    }

    public int getGroupSource() {
        return mGroupSource;
    }

    public void setGroupSource(int groupSource) {
        mGroupSource = groupSource;
    }

    public int getCategory() {
        return mCategory;
    }

    public void setCategory(int category) {
        mCategory = category;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getAbstract() {
        return mAbstract;
    }

    public void setAbstract(String abstractText) {
        mAbstract = abstractText;
    }

    public String getArticleUrl() {
        return mArticleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        mArticleUrl = articleUrl;
    }

    public String getCommentUrl() {
        return mCommentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        mCommentUrl = commentUrl;
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    public void setCommentCount(int commentCount) {
        mCommentCount = commentCount;
    }

    public int getDiggCount() {
        return mDiggCount;
    }

    public void setDiggCount(int diggCount) {
        mDiggCount = diggCount;
    }

    public int getShareCount() {
        return mShareCount;
    }

    public void setShareCount(int shareCount) {
        mShareCount = shareCount;
    }

    public int getVideoWatchCount() {
        return mVideoWatchCount;
    }

    public void setVideoWatchCount(int videoWatchCount) {
        mVideoWatchCount = videoWatchCount;
    }

    public long getPublishTime() {
        return mPublishTime;
    }

    public void setPublishTime(long publishTime) {
        mPublishTime = publishTime;
    }

    public long getBehotTime() {
        return mBehotTime;
    }

    public void setBehotTime(long behotTime) {
        mBehotTime = behotTime;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public int getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        mVideoDuration = videoDuration;
    }

    public long getVideoSize() {
        return mVideoSize;
    }

    public void setVideoSize(long videoSize) {
        mVideoSize = videoSize;
    }

    public int getCoverMode() {
        return mCoverMode;
    }

    public void setCoverMode(int coverMode) {
        mCoverMode = coverMode;
    }

    public boolean isStick() {
        return mStick;
    }

    public void setStick(boolean stick) {
        mStick = stick;
    }

    public boolean isStickProtect() {
        return mStickProtect;
    }

    public void setStickProtect(boolean stickProtect) {
        mStickProtect = stickProtect;
    }

    public boolean isHasVideo() {
        return mHasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        mHasVideo = hasVideo;
    }

    public boolean isLike() {
        return mLike;
    }

    public void setLike(boolean like) {
        mLike = like;
    }

    public boolean isFavor() {
        return mFavor;
    }

    public void setFavor(boolean favor) {
        mFavor = favor;
    }

    public boolean isDelete() {
        return mDelete;
    }

    public void setDelete(boolean delete) {
        mDelete = delete;
    }

    public int getPlatformSource() {
        return mPlatformSource;
    }

    public void setPlatformSource(int platformSource) {
        mPlatformSource = platformSource;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    public String getReqId() {
        return mReqId;
    }

    public void setReqId(String reqId) {
        mReqId = reqId;
    }

    public int getRootGidPage() {
        return mRootGidPage;
    }

    public void setRootGidPage(int rootGidPage) {
        mRootGidPage = rootGidPage;
    }

    public String getFromUserId() {
        return mFromUserId;
    }

    public void setFromUserId(String fromUserId) {
        mFromUserId = fromUserId;
    }

    public int getFromUserType() {
        return mFromUserType;
    }

    public void setFromUserType(int fromUserType) {
        mFromUserType = fromUserType;
    }

    public String getLiveEnterFromMerge() {
        return mLiveEnterFromMerge;
    }

    public void setLiveEnterFromMerge(String liveEnterFromMerge) {
        mLiveEnterFromMerge = liveEnterFromMerge;
    }

    public JSONObject getLiveRoom() {
        return mLiveRoom;
    }

    public void setLiveRoom(JSONObject liveRoom) {
        mLiveRoom = liveRoom;
    }

    public String getAdMeta() {
        return mAdMeta;
    }

    public void setAdMeta(String adMeta) {
        mAdMeta = adMeta;
    }

    public Boolean getAdShakeCoverShow() {
        return mAdShakeCoverShow;
    }

    public void setAdShakeCoverShow(Boolean adShakeCoverShow) {
        mAdShakeCoverShow = adShakeCoverShow;
    }

    public Feed getAdDataHalfScreenInterstitial() {
        return mAdDataHalfScreenInterstitial;
    }

    public void setAdDataHalfScreenInterstitial(Feed adDataHalfScreenInterstitial) {
        mAdDataHalfScreenInterstitial = adDataHalfScreenInterstitial;
    }

    public Feed getAdDataFullScreenInterstitial() {
        return mAdDataFullScreenInterstitial;
    }

    public void setAdDataFullScreenInterstitial(Feed adDataFullScreenInterstitial) {
        mAdDataFullScreenInterstitial = adDataFullScreenInterstitial;
    }

    public Feed getAdDataInterstitialPost() {
        return mAdDataInterstitialPost;
    }

    public void setAdDataInterstitialPost(Feed adDataInterstitialPost) {
        mAdDataInterstitialPost = adDataInterstitialPost;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public List<Image> getCoverImages() {
        return mCoverImages;
    }

    public void setCoverImages(List<Image> coverImages) {
        mCoverImages = coverImages;
    }

    public Video getVideo() {
        return mVideo;
    }

    public void setVideo(Video video) {
        mVideo = video;
    }

    public VideoM getVideoModel() {
        return mVideoModel;
    }

    public void setVideoModel(VideoM videoModel) {
        mVideoModel = videoModel;
    }

    public Music getMusic() {
        return mMusic;
    }

    public void setMusic(Music music) {
        mMusic = music;
    }

    public Ringtone getRingtone() {
        return mRingtone;
    }

    public void setRingtone(Ringtone ringtone) {
        mRingtone = ringtone;
    }

    public Quiz getQuiz() {
        return mQuiz;
    }

    public void setQuiz(Quiz quiz) {
        mQuiz = quiz;
    }

    public FeedSurvey getFeedSurvey() {
        return mFeedSurvey;
    }

    public void setFeedSurvey(FeedSurvey feedSurvey) {
        mFeedSurvey = feedSurvey;
    }

    public AwemeMixInfo getAwemeMixInfo() {
        return mAwemeMixInfo;
    }

    public void setAwemeMixInfo(AwemeMixInfo awemeMixInfo) {
        mAwemeMixInfo = awemeMixInfo;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    /**
     * The videos of a video-card item (cell type {@link #CELL_TYPE_VIDEO_CARD}).
     */
    public List<Feed> getInnerData() {
        return mInnerData;
    }

    public void setInnerData(List<Feed> innerData) {
        mInnerData = innerData;
    }

    public JSONObject getOriginal() {
        return mOriginal;
    }

    public void setOriginal(JSONObject original) {
        mOriginal = original;
    }

    public boolean isApiStream() {
        return mApiStream;
    }

    public void setApiStream(boolean apiStream) {
        mApiStream = apiStream;
    }

    public boolean isApiData() {
        return mApiData;
    }

    public void setApiData(boolean apiData) {
        mApiData = apiData;
    }

    public boolean isSplit() {
        return mSplit;
    }

    public void setSplit(boolean split) {
        mSplit = split;
    }

    public boolean isPreloadVideo() {
        return mPreloadVideo;
    }

    public void setPreloadVideo(boolean preloadVideo) {
        mPreloadVideo = preloadVideo;
    }

    public boolean isOnlinePreload() {
        return mOnlinePreload;
    }

    public void setOnlinePreload(boolean onlinePreload) {
        mOnlinePreload = onlinePreload;
    }

    public boolean isCachedVideo() {
        return mCachedVideo;
    }

    public void setCachedVideo(boolean cachedVideo) {
        mCachedVideo = cachedVideo;
    }

    public boolean isHasClickLike() {
        return mHasClickLike;
    }

    public void setHasClickLike(boolean hasClickLike) {
        mHasClickLike = hasClickLike;
    }

    public boolean isHasRead() {
        return mHasRead;
    }

    public void setHasRead(boolean hasRead) {
        mHasRead = hasRead;
    }

    public boolean isHasShowArticleTip() {
        return mHasShowArticleTip;
    }

    public void setHasShowArticleTip(boolean hasShowArticleTip) {
        mHasShowArticleTip = hasShowArticleTip;
    }

    private Drama mDrama;

    /**
     * The drama of a drama card (cell type {@link #CELL_TYPE_DRAMA}).
     */
    public Drama getDrama() {
        return mDrama;
    }

    public void setDrama(Drama drama) {
        mDrama = drama;
    }
}
