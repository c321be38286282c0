/*
 * Binds live room feeds into a list row by placing a LiveCardView inside the row's frame and
 * binding it to the feed's room JSON. setRecyclerView must run before layout or binding, because
 * row sizing, the context for new cards and the first preview all read it.
 */
package com.bytedance.sdk.dp.core.business.bulivecard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import org.json.JSONException;

public class LiveCardItemView extends IMultiItemView {

    private LiveCardView mLiveCardView;
    private LiveCardRecyclerView mRecyclerView;
    private Feed mFeed;

    @Override
    public Object getItemViewLayoutId() {
        // Returns an inflated view rather than a resource id, sized from the recycler's current
        // width. For example, with a width of 1080 and dp2px(6) giving 18, the row is 1080 by
        // 1062. A width of 0 keeps the inflated layout's own sizes.
        View layout = LayoutInflater.from(InnerManager.getContext())
                .inflate(R.layout.ttdp_item_live_card, mRecyclerView, false);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        if (layoutParams != null) {
            int width = mRecyclerView.getWidth();
            if (width > 0) {
                layoutParams.width = width;
                layoutParams.height = width - UIUtil.dp2px(6);
            }
            layout.setLayoutParams(layoutParams);
        }
        return layout;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof Feed && ((Feed) item).isType4Live();
    }

    @Override
    public void bindViewHolder(final BaseViewHolder holder, Object item, final int position) {
        final FrameLayout liveCardContainer = (FrameLayout) holder
                .getView(R.id.ttdp_live_card_item_frame);
        mFeed = (Feed) item;

        holder.setTag(R.id.ttdp_live_card_item_frame, item);

        // Both branches rebind the card to the current feed; the reuse branch wraps the existing
        // child, removes it, and adds it back after filling.
        if (liveCardContainer.getChildCount() == 0) {
            mLiveCardView = LiveCardView.create(mRecyclerView.getContext(), 1, 3);
            fillLiveCard();
            liveCardContainer.addView(mLiveCardView.getView());
        } else {
            mLiveCardView = LiveCardView.get(liveCardContainer.getChildAt(0));
            liveCardContainer.removeAllViews();
            fillLiveCard();
            liveCardContainer.addView(mLiveCardView.getView());
        }

        // Posting defers the check until after the pending layout, so the row can be tested for
        // preview. Clearing the init flag means only this first bind schedules a preview.
        if (mRecyclerView.needInitPreview()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerView.isNeedPreview(holder.itemView)) {
                        mRecyclerView.startPreview(position);
                    }
                }
            });
            mRecyclerView.setInit(false);
        }
    }

    private void fillLiveCard() {
        // A room without a request_id makes getString throw, and the empty string is then passed
        // for both request id arguments.
        String requestId = "";
        try {
            requestId = mFeed.getLiveRoom().getString("request_id");
        } catch (JSONException e) {
        }
        mLiveCardView.bindRoom(mFeed.getLiveRoom().toString(), "live_channel",
                requestId, requestId, false, false, false);
    }

    public void setRecyclerView(LiveCardRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }
}
