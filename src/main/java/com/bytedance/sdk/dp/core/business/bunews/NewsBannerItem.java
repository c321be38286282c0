package com.bytedance.sdk.dp.core.business.bunews;

import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;
import com.bytedance.sdk.dp.core.business.view.DPBanner;
import com.bytedance.sdk.dp.model.Feed;

class NewsBannerItem extends DPBanner.DPBannerItem {
    private final BaseNativeData mData;

    NewsBannerItem(BaseNativeData data) {
        mData = data;
    }

    public Feed getSource() {
        return mData == null ? null : mData.getFeed();
    }
}
