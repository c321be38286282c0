/*
 * Adapter that shows a single block view: its factory turns any item into an ItemAuthorBlockView,
 * and the constructor adds one placeholder object so the list starts with exactly that one row.
 */
package com.bytedance.sdk.dp.core.business.buauthor;

import com.bytedance.sdk.dp.core.business.view.rv2.adapter.BaseAdapter;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemViewFactory;

public class BlockAuthorAdapter extends BaseAdapter {

    public BlockAuthorAdapter() {
        super(new ItemViewFactory() {
            @Override
            public ItemView<?> create(Object data) {
                return new ItemAuthorBlockView(data);
            }
        });
        add(new Object());
    }
}
