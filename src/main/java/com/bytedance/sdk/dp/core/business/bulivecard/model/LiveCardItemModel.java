/*
 * Shows one live room card as a list item sized to the recycler's width. Bind creates or reuses
 * the LiveCardView in the item's frame and binds it to the feed's live room JSON and request id.
 * When the recycler needs an initial preview, bind also schedules a one-time preview start at this
 * item's adapter position.
 */
package com.bytedance.sdk.dp.core.business.bulivecard.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.core.business.bulivecard.LiveCardRecyclerView;
import com.bytedance.sdk.dp.core.business.bulivecard.LiveCardView;
import com.bytedance.sdk.dp.core.business.view.rv2.adapter.BaseAdapter;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import org.json.JSONException;

public class LiveCardItemModel extends ItemView<Feed> {

    private static final String TAG = "LiveCardItemModel";
    private LiveCardView mLiveCardView;
    private LiveCardRecyclerView mRecyclerView;

    public LiveCardItemModel(Feed data, LiveCardRecyclerView recyclerView) {
        super(data);
        this.mRecyclerView = recyclerView;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ttdp_item_live_card;
    }

    @Override
    public void resizeView(View convertView) {
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        if (params == null) {
            return;
        }
        int rvWidth = mRecyclerView.getWidth();
        if (rvWidth > 0) {
            params.width = rvWidth;
            params.height = rvWidth - UIUtil.dp2px(6);
        }
        convertView.setLayoutParams(params);
    }

    @Override
    public void bind(final CommonViewHolder holder) {
        FrameLayout container = holder.getView(R.id.ttdp_live_card_item_frame);
        // Stores the feed on the holder under the frame id so it can be read back from the holder
        // later.
        holder.setTag(R.id.ttdp_live_card_item_frame, mData);

        if (container.getChildCount() == 0) {
            mLiveCardView = LiveCardView.create(mRecyclerView.getContext(), 1, 3);
            fillLiveCard();
            if (mLiveCardView.getView() != null) {
                container.addView(mLiveCardView.getView());
            }
        } else {
            mLiveCardView = LiveCardView.get(container.getChildAt(0));
            // The reused view is detached and re-added after rebinding, keeping exactly one child
            // in the frame.
            container.removeAllViews();
            fillLiveCard();
            if (mLiveCardView.getView() != null) {
                container.addView(mLiveCardView.getView());
            }
        }
        if (mRecyclerView.needInitPreview()) {
            // Posted so the check runs after bind returns rather than during it.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerView.getAdapter() != null
                            && mRecyclerView.isNeedPreview(holder.itemView)) {
                        // The position is found by data instead of from the holder.
                        int showPosition = ((BaseAdapter) mRecyclerView.getAdapter()).indexOf(mData);
                        mRecyclerView.startPreview(showPosition);
                    }
                }
            });
            // Cleared at once, not inside the task, so only the first bind that sees the flag
            // schedules a preview.
            mRecyclerView.setInit(false);
        }
    }

    @Override
    public void unbind(CommonViewHolder holder) {
        super.unbind(holder);
        mLiveCardView = null;
    }

    private void fillLiveCard() {
        // Stays empty when request_id is missing, because the JSONException is swallowed.
        String requestId = "";
        try {
            requestId = mData.getLiveRoom().getString("request_id");
        } catch (JSONException e) {

        }
        // The same request id is passed for both id arguments.
        mLiveCardView.bindRoom(mData.getLiveRoom().toString(), "live_channel",
                requestId, requestId, false, false, false);
    }
}
