package com.bytedance.sdk.dp.model;

/**
 * One episode of a drama.
 */
public class DramaDetail {
    private long mDramaId;
    private int mIndex;
    private long mGroupId;
    private String mTitle;
    private String mCoverImage;
    private VideoM mVideoModel;

    public long getDramaId() {
        return mDramaId;
    }

    public void setDramaId(long dramaId) {
        mDramaId = dramaId;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getCoverImage() {
        return mCoverImage;
    }

    public void setCoverImage(String coverImage) {
        mCoverImage = coverImage;
    }

    public VideoM getVideoModel() {
        return mVideoModel;
    }

    public void setVideoModel(VideoM videoModel) {
        mVideoModel = videoModel;
    }
}
