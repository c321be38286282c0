/*
 * Adapter for the author page lists; it adds nothing to BaseAdapter, so every item view comes from
 * the factory passed in.
 */
package com.bytedance.sdk.dp.core.business.buauthor;

import com.bytedance.sdk.dp.core.business.view.rv2.adapter.BaseAdapter;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemViewFactory;

class AuthorAdapter extends BaseAdapter {

    public AuthorAdapter(ItemViewFactory itemViewFactory) {
        super(itemViewFactory);
    }
}
