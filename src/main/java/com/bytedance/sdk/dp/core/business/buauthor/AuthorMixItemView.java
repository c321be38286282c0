/*
 * List item that shows one author mix by its name, shortened so long names fit the item layout.
 */
package com.bytedance.sdk.dp.core.business.buauthor;

import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.model.AuthorMixInfo;
import com.alralin.nounsdk.noun_lite.R;

public class AuthorMixItemView extends ItemView<AuthorMixInfo> {

    public AuthorMixItemView(AuthorMixInfo data) {
        super(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ttdp_author_mix_item_view;
    }

    @Override
    public void bind(CommonViewHolder holder) {
        TextView mViewTitle = (TextView) holder.getView(R.id.ttdp_draw_mix_title);
        String title = mData.getMixName();
        // Names over seven characters keep their first seven plus an ellipsis: the ten-character
        // name ABCDEFGHIJ becomes ABCDEFG..., while a name of seven or fewer characters, or an
        // empty one, is shown unchanged.
        if (!TextUtils.isEmpty(title) && title.length() > 7) {
            title = title.substring(0, 7) + "...";
        }
        mViewTitle.setText(title);
    }
}
