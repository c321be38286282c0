package com.bytedance.sdk.dp.core.business.bunews;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.FilterWord;
import com.bytedance.sdk.dp.utils.UIUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class NewsDislikeLabelDialog extends Dialog {
    private ItemClickListener mListener;

    private NewsDislikeLabelDialog(Activity activity, List<FilterWord> words) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = UIUtil.dp2px(16);
        for (final FilterWord word : words) {
            TextView label = new TextView(activity);
            label.setText(word.getName());
            label.setPadding(padding, padding / 2, padding, padding / 2);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    word.setSelected(true);
                    dismiss();
                    if (mListener != null) {
                        mListener.onItemClick(word);
                    }
                }
            });
            layout.addView(label);
        }
        setContentView(layout);
    }

    /**
     * @param words the labels to offer; null for the feed item's own filter_words
     */
    public static NewsDislikeLabelDialog build(Activity activity, Feed feed, List<FilterWord> words) {
        if (words == null) {
            words = new ArrayList<>();
            JSONArray arr = feed == null || feed.getOriginal() == null ? null : feed.getOriginal().optJSONArray("filter_words");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                if (obj != null) {
                    FilterWord word = new FilterWord();
                    word.setId(obj.optString("id"));
                    word.setName(obj.optString("name"));
                    words.add(word);
                }
            }
        }
        return new NewsDislikeLabelDialog(activity, words);
    }

    public void setListener(ItemClickListener listener) {
        mListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(FilterWord word);
    }
}
