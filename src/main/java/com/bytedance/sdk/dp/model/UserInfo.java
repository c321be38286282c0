/*
 * Stores a user's profile: user id, media id and name; avatar, background picture and description;
 * follow, fan, like and video counts; verified, follow, ban and block flags; a platform source
 * code; and a Location. Each accessor only reads or writes its field, with no validation or
 * derived values, so counts and flags are exactly what the last setter stored. Unset String and
 * Location fields read null, numbers read 0 and flags read false.
 */
package com.bytedance.sdk.dp.model;

public class UserInfo {

    /**
     * No meaning is attached to this String here; it is stored and returned unchanged.
     */
    private String mPropertyCategory;

    /**
     * 头像地址
     */
    private String mAvatarUrl;

    /**
     * 用户简介
     */
    private String mDescription;

    /**
     * 用户是否关注此用户
     */
    private boolean mIsFollow;

    /**
     * 关注数
     */
    private int mFollowCount;

    /**
     * 粉丝数
     */
    private int mFansCount;

    /**
     * 获赞数
     */
    private int mLikeCount;

    /**
     * 主页地址
     */
    private String mHomePage;

    /**
     * 作者 media id
     */
    private long mMediaId;

    /**
     * 作者名称
     */
    private String mName;

    /**
     * 用户Id
     */
    private String mUserId;

    /**
     * 是否是认证用户
     */
    private boolean mUserVerified;

    /**
     * 视频数量
     */
    private int mVideoCount;

    /**
     * 用户背景图
     */
    private String mBgPic;

    /**
     * 平台来源
     */
    private int mPlatformSource = 0;
    /**
     * False until setBan(true) is called; nothing here links it to mBlock.
     */
    private boolean mIsBan;
    /**
     * The explicit false equals the default boolean value. It is read through getBlock rather than
     * an is-prefixed getter.
     */
    private boolean mBlock = false;
    /**
     * Null until setLocation is called.
     */
    private Location mLocation;

    public String getPropertyCategory() {
        return mPropertyCategory;
    }

    public void setPropertyCategory(String propertyCategory) {
        this.mPropertyCategory = propertyCategory;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.mAvatarUrl = avatarUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    /**
     * Reads mIsFollow; the matching setter is named setFollow.
     */
    public boolean isFollow() {
        return mIsFollow;
    }

    public void setFollow(boolean follow) {
        this.mIsFollow = follow;
    }

    public int getFollowCount() {
        return mFollowCount;
    }

    /**
     * Counts are ints stored without a check, so a negative value passes through unchanged.
     */
    public void setFollowCount(int followCount) {
        this.mFollowCount = followCount;
    }

    public int getFansCount() {
        return mFansCount;
    }

    public void setFansCount(int fansCount) {
        this.mFansCount = fansCount;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(int likeCount) {
        this.mLikeCount = likeCount;
    }

    public String getHomePage() {
        return mHomePage;
    }

    public void setHomePage(String homePage) {
        this.mHomePage = homePage;
    }

    /**
     * mMediaId is a long while mUserId is a String, so the two ids cannot be swapped for each
     * other.
     */
    public long getMediaId() {
        return mMediaId;
    }

    public void setMediaId(long mediaId) {
        this.mMediaId = mediaId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public boolean isUserVerified() {
        return mUserVerified;
    }

    public void setUserVerified(boolean userVerified) {
        this.mUserVerified = userVerified;
    }

    public int getVideoCount() {
        return mVideoCount;
    }

    public void setVideoCount(int videoCount) {
        this.mVideoCount = videoCount;
    }

    public String getBgPic() {
        return mBgPic;
    }

    public void setBgPic(String bgPic) {
        this.mBgPic = bgPic;
    }

    /**
     * 设置平台来源
     */
    public void setPlatformSource(int platformSource) {
        // Any int is accepted; the field starts at 0 when it is never set.
        this.mPlatformSource = platformSource;
    }

    /**
     * 获取平台来源
     */
    public int getPlatformSource() {
        return mPlatformSource;
    }

    public boolean isBan() {
        return mIsBan;
    }

    public void setBan(boolean mIsBan) {
        this.mIsBan = mIsBan;
    }

    public void setBlock(boolean block) {
        this.mBlock = block;
    }

    public boolean getBlock() {
        return mBlock;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location mLocation) {
        this.mLocation = mLocation;
    }
}
