/*
 * List row that shows a fixed block layout at a set height; bind reads nothing from its data, so
 * only the layout and its size matter.
 */
package com.bytedance.sdk.dp.core.business.buauthor;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.alralin.nounsdk.noun_lite.R;

public class ItemAuthorBlockView extends ItemView<Object> {

    public ItemAuthorBlockView(Object data) {
        super(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ttdp_item_author_block_view;
    }

    @Override
    public void resizeView(View rootView) {
        // Sets the row height to 300 density-independent pixels: on a screen with density 2.0 that
        // is 600 pixels. A root view without layout params keeps its size.
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (params != null) {
            params.height = (int) (rootView.getContext().getResources().getDisplayMetrics().density * 300);
            rootView.setLayoutParams(params);
        }
    }

    @Override
    public void bind(CommonViewHolder holder) {
    }
}
