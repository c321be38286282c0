package com.bytedance.sdk.dp.core.business.bulivecard;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alralin.nounsdk.noun_lite.R;

/**
 * The live square list: it plays the preview of one live card at a time, the first card wholly in view.
 */
public class LiveCardRecyclerView extends RecyclerView {
    private boolean mInit = true;
    private int mPreviewPosition = -1;

    public LiveCardRecyclerView(Context context) {
        super(context);
    }

    public LiveCardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveCardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInit(boolean init) {
        mInit = init;
    }

    public boolean needInitPreview() {
        return mInit;
    }

    /**
     * @return whether the item view shows whole, so that its preview may play
     */
    public boolean isNeedPreview(View itemView) {
        if (itemView == null || itemView.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        return itemView.getLocalVisibleRect(rect) && rect.height() >= itemView.getHeight();
    }

    public void startPreview(int position) {
        if (position == mPreviewPosition) {
            return;
        }
        stopPreview(false);
        LiveCardView card = cardAt(position);
        if (card != null && card.enablePreview()) {
            card.startPreview();
            mPreviewPosition = position;
        }
    }

    /**
     * Plays again the preview that was playing before {@link #stopPreview}.
     */
    public void startLastPreview() {
        int position = mPreviewPosition;
        mPreviewPosition = -1;
        if (position >= 0) {
            startPreview(position);
        }
    }

    public void stopPreview(boolean recycle) {
        LiveCardView card = cardAt(mPreviewPosition);
        if (card != null) {
            card.stopPreview(recycle);
        }
        if (!recycle) {
            mPreviewPosition = -1;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        for (int i = lm.findFirstVisibleItemPosition(); i >= 0 && i <= lm.findLastVisibleItemPosition(); i++) {
            View item = lm.findViewByPosition(i);
            if (cardAt(i) != null && isNeedPreview(item)) {
                startPreview(i);
                return;
            }
        }
    }

    private LiveCardView cardAt(int position) {
        if (position < 0 || getLayoutManager() == null) {
            return null;
        }
        View item = getLayoutManager().findViewByPosition(position);
        View frame = item == null ? null : item.findViewById(R.id.ttdp_live_card_item_frame);
        if (frame instanceof ViewGroup && ((ViewGroup) frame).getChildCount() > 0) {
            return LiveCardView.get(((ViewGroup) frame).getChildAt(0));
        }
        return null;
    }
}
