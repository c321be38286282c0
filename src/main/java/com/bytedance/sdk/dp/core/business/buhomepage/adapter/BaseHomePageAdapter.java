package com.bytedance.sdk.dp.core.business.buhomepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.business.buhomepage.viewmodel.DPHomePageViewModel;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a user page (favourite videos, follows, drama history): the items, then a footer (more to load / no
 * more); once a load has come back with nothing, one "empty" row instead.
 */
public abstract class BaseHomePageAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;

    protected final DPHomePageViewModel mViewModel;
    protected final DPWidgetUserProfileParam.PageType mPageType;
    protected final List<T> mDataList = new ArrayList<>();

    private View.OnClickListener mEmptyItemButtonClickListener;
    private boolean mFromHomePage = false;
    private boolean mLoaded = false;

    public BaseHomePageAdapter(DPHomePageViewModel viewModel, DPWidgetUserProfileParam.PageType pageType) {
        mViewModel = viewModel;
        mPageType = pageType;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public void bindFooterViewHolder(FooterItemHolder holder) {
        holder.mTextView.setText(R.string.ttdp_author_loadmore_yes);
        holder.mArrowImage.setVisibility(View.GONE);
    }

    public void bindEmptyItemContent(EmptyItemHolder holder) {
        int text;
        switch (mPageType) {
            case USER_FOCUS_PAGE:
                text = R.string.ttdp_home_page_empty_follow;
                break;
            case USER_DRAMA_HISTORY_PAGE:
                text = R.string.ttdp_home_page_empty_drama_history;
                break;
            default:
                text = R.string.ttdp_home_page_empty_favorite_video;
                break;
        }
        holder.mTextView.setText(text);
        holder.mGotoWatchVideo.setOnClickListener(mEmptyItemButtonClickListener);
    }

    public void setEmptyItemButtonClickListener(View.OnClickListener listener) {
        mEmptyItemButtonClickListener = listener;
    }

    public void setFromHomePage() {
        mFromHomePage = true;
    }

    public boolean isEmptyDataList() {
        return mDataList.isEmpty();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public T getItem(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    public void appendData(List<T> list) {
        mLoaded = true;
        if (list != null && !list.isEmpty()) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendData(T item) {
        mLoaded = true;
        if (item != null) {
            mDataList.add(item);
        }
        notifyDataSetChanged();
    }

    public void appendToHead(T item) {
        if (item == null) {
            return;
        }
        mLoaded = true;
        mDataList.add(0, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return;
        }
        mDataList.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mDataList.isEmpty()) {
            return mLoaded ? 1 : 0;
        }
        return mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList.isEmpty()) {
            return TYPE_EMPTY;
        }
        return position == mDataList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_EMPTY) {
            View view = inflater.inflate(R.layout.ttdp_item_home_page_empty, parent, false);
            if (!mFromHomePage) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(lp);
            }
            return new EmptyItemHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            return new FooterItemHolder(inflater.inflate(R.layout.ttdp_item_home_page_footer, parent, false));
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyItemHolder) {
            bindEmptyItemContent((EmptyItemHolder) holder);
        } else if (holder instanceof FooterItemHolder) {
            bindFooterViewHolder((FooterItemHolder) holder);
        } else {
            bindItemViewHolder(holder, position);
        }
    }

    public static class EmptyItemHolder extends RecyclerView.ViewHolder {
        public final TextView mTextView;
        public final TextView mGotoWatchVideo;

        public EmptyItemHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.ttdp_home_page_empty_text);
            mGotoWatchVideo = itemView.findViewById(R.id.ttdp_home_page_empty_go);
        }
    }

    public static class FooterItemHolder extends RecyclerView.ViewHolder {
        public final TextView mTextView;
        public final ImageView mArrowImage;

        public FooterItemHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.ttdp_home_page_footer_text);
            mArrowImage = itemView.findViewById(R.id.ttdp_home_page_footer_arrow);
        }
    }
}
