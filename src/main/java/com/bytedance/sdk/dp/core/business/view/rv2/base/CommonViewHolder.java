package com.bytedance.sdk.dp.core.business.view.rv2.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (T) view;
    }

    /**
     * Tags the view {@code id} with {@code tag}.
     */
    public CommonViewHolder setTag(int id, Object tag) {
        View view = getView(id);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    public CommonViewHolder setText(int id, CharSequence text) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public Object getTag(int id) {
        View view = getView(id);
        return view == null ? null : view.getTag();
    }

    public CommonViewHolder setTextSize(int id, float sizeSp) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(sizeSp);
        }
        return this;
    }

    public CommonViewHolder setTextColor(int id, int color) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    public CommonViewHolder setVisible(int id, boolean visible) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public CommonViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public CommonViewHolder setImageUrl(int id, String url, int width, int height) {
        View view = getView(id);
        if (view instanceof android.widget.ImageView) {
            com.bytedance.sdk.dp.net.img.Picasso.with(view.getContext()).load(url).resize(width, height).centerCrop()
                    .into((android.widget.ImageView) view);
        }
        return this;
    }
}
