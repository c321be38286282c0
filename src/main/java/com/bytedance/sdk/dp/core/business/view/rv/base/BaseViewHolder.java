package com.bytedance.sdk.dp.core.business.view.rv.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.net.img.Picasso;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getConvertView() {
        return itemView;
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

    public BaseViewHolder setText(int id, CharSequence text) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public BaseViewHolder setTextColor(int id, int color) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    public BaseViewHolder setTextSize(int id, float sizeSp) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(sizeSp);
        }
        return this;
    }

    public BaseViewHolder setTag(int id, Object tag) {
        View view = getView(id);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    /**
     * Loads the image at {@code url} into the ImageView, decoded at {@code width} x {@code height} pixels.
     */
    public BaseViewHolder setImageUrl(int id, String url, int width, int height) {
        View view = getView(id);
        if (view instanceof ImageView) {
            Picasso.with(view.getContext()).load(url).resize(width, height).centerCrop().into((ImageView) view);
        }
        return this;
    }
}
