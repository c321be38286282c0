/*
 * Shows a caller-supplied view pinned at the top of the news list, inside a container capped at
 * half the screen height. The model owns the view, and each bind moves it into the current
 * holder's container.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import android.view.ViewGroup;

import com.bytedance.sdk.dp.core.business.view.MaxHeightFrameLayout;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.model.NewsStickModel;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

class NewsItemStickView extends ItemView<NewsStickModel> {

    public NewsItemStickView(NewsStickModel data) {
        super(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ttdp_news_item_stick_view;
    }

    @Override
    public void bind(CommonViewHolder holder) {
        MaxHeightFrameLayout frameLayout = (MaxHeightFrameLayout) holder.getView(R.id.ttdp_container);
        // This is integer half of the screen height; for example, a 1920 px screen gives a 960 px
        // cap.
        int maxHeight = UIUtil.getScreenHeight(InnerManager.getContext()) / 2;
        frameLayout.setMaxHeight(maxHeight);
        if (mData != null && mData.stickView != null) {
            try {
                // A view can have only one parent, so it is detached from any earlier container
                // before being added. Exceptions here are printed and the add still runs.
                if (mData.stickView.getParent() != null) {
                    ((ViewGroup) mData.stickView.getParent()).removeView(mData.stickView);
                }
                frameLayout.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            frameLayout.addView(mData.stickView);
        }
    }
}
