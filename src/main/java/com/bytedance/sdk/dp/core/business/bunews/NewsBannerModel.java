package com.bytedance.sdk.dp.core.business.bunews;

import com.bytedance.sdk.dp.core.business.view.DPBanner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NewsBannerModel {
    final List<DPBanner.DPBannerItem> itemList;
    final Map<Integer, Boolean> hasReportedMap = new HashMap<>();
    int index = 0;

    NewsBannerModel(List<DPBanner.DPBannerItem> itemList) {
        this.itemList = itemList;
    }
}
