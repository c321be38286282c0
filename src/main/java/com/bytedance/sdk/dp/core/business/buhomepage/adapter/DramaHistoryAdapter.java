package com.bytedance.sdk.dp.core.business.buhomepage.adapter;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.business.buhomepage.viewmodel.DPHomePageViewModel;
import com.bytedance.sdk.dp.model.Drama;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The watched dramas, newest first: cover, title, the episode watched last of all episodes. Tells its listener
 * when a drama is tapped and, once it leaves the screen, how long it was shown.
 */
public class DramaHistoryAdapter extends BaseHomePageAdapter<Drama> {

    private final Map<Drama, Long> mShowStart = new HashMap<>();
    private IDramaHistoryListener mListener;

    public DramaHistoryAdapter(DPHomePageViewModel viewModel) {
        super(viewModel, DPWidgetUserProfileParam.PageType.USER_DRAMA_HISTORY_PAGE);
    }

    public void setListener(IDramaHistoryListener listener) {
        mListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ttdp_item_drama_history, parent, false);
        return new DramaHistoryItemHolder(view);
    }

    @Override
    protected void bindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DramaHistoryItemHolder itemHolder = (DramaHistoryItemHolder) holder;
        Drama drama = mDataList.get(position);
        Picasso.with(holder.itemView.getContext())
                .load(drama.coverImage)
                .tag("home_page")
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ttdp_image_place_holder)
                .into(itemHolder.mCover);
        itemHolder.mTitle.setText(drama.title);
        itemHolder.mInfo.setText(holder.itemView.getContext().getString(R.string.ttdp_drama_history_progress,
                Math.max(drama.index, 1), drama.total));
        itemHolder.mDesc.setText(drama.desc);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drama item = getItem(holder.getAdapterPosition());
                if (item != null && mListener != null) {
                    mListener.onDramaClick(item);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof DramaHistoryItemHolder) {
            Drama drama = getItem(holder.getAdapterPosition());
            if (drama != null) {
                mShowStart.put(drama, SystemClock.elapsedRealtime());
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof DramaHistoryItemHolder) {
            Drama drama = getItem(holder.getAdapterPosition());
            if (drama != null) {
                reportShow(drama);
            }
        }
    }

    /**
     * Reports every drama on screen now (the page goes out of sight).
     */
    public void flushShow() {
        for (Drama drama : new ArrayList<>(mShowStart.keySet())) {
            reportShow(drama);
        }
    }

    /**
     * Starts timing again the dramas still attached (the page comes back into sight).
     */
    public void resetShow(RecyclerView recyclerView) {
        mShowStart.clear();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof DramaHistoryItemHolder) {
                Drama drama = getItem(holder.getAdapterPosition());
                if (drama != null) {
                    mShowStart.put(drama, SystemClock.elapsedRealtime());
                }
            }
        }
    }

    private void reportShow(Drama drama) {
        Long start = mShowStart.remove(drama);
        if (start == null || mListener == null) {
            return;
        }
        mListener.onDramaShow(drama, SystemClock.elapsedRealtime() - start);
    }

    public interface IDramaHistoryListener {
        void onDramaClick(Drama drama);

        void onDramaShow(Drama drama, long duration);
    }

    private static class DramaHistoryItemHolder extends RecyclerView.ViewHolder {
        private final ImageView mCover;
        private final TextView mTitle;
        private final TextView mInfo;
        private final TextView mDesc;

        DramaHistoryItemHolder(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.ttdp_drama_cover);
            mTitle = itemView.findViewById(R.id.ttdp_drama_title);
            mInfo = itemView.findViewById(R.id.ttdp_drama_info);
            mDesc = itemView.findViewById(R.id.ttdp_drama_desc);
        }
    }
}
