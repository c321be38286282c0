package com.bytedance.sdk.dp.core.business.bunative;

import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.model.Feed;

import java.util.ArrayList;
import java.util.List;

public class BaseNativeData implements IDPNativeData {
    protected final Feed mFeed;
    protected final String mCategory;

    public BaseNativeData(Feed feed, String category) {
        mFeed = feed;
        mCategory = category;
    }

    public Feed getFeed() {
        return mFeed;
    }

    @Override
    public String getTitle() {
        return mFeed == null ? "" : mFeed.getTitle();
    }

    @Override
    public String getSource() {
        return mFeed == null ? "" : mFeed.getSource();
    }

    @Override
    public String getUserName() {
        return mFeed == null || mFeed.getUserInfo() == null ? "" : mFeed.getUserInfo().getName();
    }

    @Override
    public int getCommentCount() {
        return mFeed == null ? 0 : mFeed.getCommentCount();
    }

    @Override
    public long getPublishTime() {
        return mFeed == null ? 0 : mFeed.getPublishTime() * 1000L;
    }

    @Override
    public long getGroupId() {
        return mFeed == null ? 0 : mFeed.getGroupId();
    }

    @Override
    public int getVideoDuration() {
        return mFeed == null ? 0 : mFeed.getVideoDuration();
    }

    @Override
    public List<IDPNativeData.Image> getImageList() {
        List<IDPNativeData.Image> list = new ArrayList<>();
        if (mFeed != null && mFeed.getCoverImages() != null) {
            for (com.bytedance.sdk.dp.model.Image image : mFeed.getCoverImages()) {
                NativeImage nativeImage = new NativeImage();
                nativeImage.setUrl(image.getUrl());
                nativeImage.setWidth(image.getWidth());
                nativeImage.setHeight(image.getHeight());
                list.add(nativeImage);
            }
        }
        return list;
    }

    @Override
    public void enterDetail() {
        DPDrawPlayActivity.go4UniversalInterface(mFeed,
                DynamicManager.getInstance().getSmallCardDrawCodeId(),
                DynamicManager.getInstance().getSmallCardDrawNativeCodeId(),
                null, null, null, false);
    }
}
