/*
 * Binds SearchWord items in a multi-type list. It claims any SearchWord and puts its word into the
 * single text view of the search-word layout. When the global article-detail style is FONT_XL, it
 * also overrides the text size.
 */
package com.bytedance.sdk.dp.core.business.bunewsdetail;

import android.util.TypedValue;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.alralin.nounsdk.noun_lite.R;

/**
 * Desc: 搜索文章搜索关键字
 */
@Deprecated
public class SearchWordItemView extends IMultiItemView {

    @Override
    public Object getItemViewLayoutId() {
        return R.layout.ttdp_item_search_word;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof SearchWord;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, Object item, int position) {
        if (holder == null || !(item instanceof SearchWord)) {
            return;
        }
        SearchWord searchWord = (SearchWord) item;
        holder.setText(R.id.ttdp_search_word, searchWord.word);
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            TextView text = (TextView) holder.getView(R.id.ttdp_search_word);
            // The size is set in raw pixels because getDimension already returns pixels; without
            // COMPLEX_UNIT_PX, TextView would read the value as sp and scale it again.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    holder.itemView.getContext().getResources().getDimension(R.dimen.ttdp_news_detail_search_text_item_size_xl));
        }
    }
}
