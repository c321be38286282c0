/*
 * Header item for RVHeader entries, using a fixed layout with no data bound.
 */
package com.bytedance.sdk.dp.core.business.buvideocard;

import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.model.RVHeader;
import com.alralin.nounsdk.noun_lite.R;

/**
 * 视频卡片头部
 */
class VideoCardHeaderView extends IMultiItemView {

    @Override
    public Object getItemViewLayoutId() {
        return R.layout.ttdp_video_card_item_header;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof RVHeader;
    }

    /**
     * Left empty, so the header shows only what its layout inflates.
     */
    @Override
    public void bindViewHolder(BaseViewHolder holder, Object item, int position) {

    }
}
