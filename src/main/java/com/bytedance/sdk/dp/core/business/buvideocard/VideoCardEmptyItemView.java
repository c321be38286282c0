/*
 * Placeholder item shown for FeedEmptyModel entries, sized like a video card. getItemViewLayoutId
 * inflates the layout itself and sets its width and height from getWidth and getHeight. Those read
 * the card type and custom height given through setCardType and setParams. No data is bound.
 */
package com.bytedance.sdk.dp.core.business.buvideocard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.model.FeedEmptyModel;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

/**
 * 空数据占位item
 */
class VideoCardEmptyItemView extends IMultiItemView {

    /**
     * Height is width times this ratio, and for custom cards width is height divided by it.
     */
    public static final float RATIO = 1.3562753f;
    private DPWidgetVideoCardParams mParams;
    private RecyclerView mRecyclerView;
    private int mCardType;

    @Override
    public Object getItemViewLayoutId() {
        // Returns an inflated view rather than an id, and setParams must run first because mParams
        // is read. Inflating against the RecyclerView without attaching gives the view layout
        // params from that parent.
        View inflate = LayoutInflater.from(InnerManager.getContext()).inflate(
                R.layout.ttdp_video_card_empty_item, mRecyclerView, false);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = getWidth(mCardType, mParams.mCardHeight);
            layoutParams.height = getHeight(mCardType, mParams.mCardHeight);
            inflate.setLayoutParams(layoutParams);
        }
        return inflate;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof FeedEmptyModel;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, Object item, int position) {

    }

    public void setParams(DPWidgetVideoCardParams params) {
        this.mParams = params;
    }

    public void setContainer(RecyclerView view) {
        this.mRecyclerView = view;
    }

    public void setCardType(int cardType) {
        this.mCardType = cardType;
    }

    /**
     * Example on a 1080-pixel portrait width: type 24 gives 1080 / 2.586207 ≈ 417.6, cast to 417,
     * and other types give ≈ 711. A custom card with a positive height gets its width from
     * getHeight instead. Each branch of the two methods calls the other only on the opposite case,
     * so they never loop.
     */
    public static int getWidth(int cardType, int cardHeight) {
        float scale;
        if (cardType == DPVideoCardManager.VIDEO_CARD_TYPE_24) {
            scale = 2.586207f;
        } else {
            scale = 1.5182186f;
        }

        float width;
        if (cardType == DPVideoCardManager.VIDEO_CARD_TYPE_CUSTOM && cardHeight > 0) {
            width = getHeight(cardType, cardHeight) / RATIO;
        } else {
            width = UIUtil.getPortraitScreenWidth(InnerManager.getContext()) / scale;
        }
        return (int) width;
    }

    public static int getHeight(int cardType, int cardHeight) {
        if (cardType == DPVideoCardManager.VIDEO_CARD_TYPE_CUSTOM && cardHeight > 0) {
            return UIUtil.dp2px(cardHeight);
        }
        // Uses the already truncated width, so 417 gives (int)(417 × 1.3562753) = 565.
        return (int) (getWidth(cardType, cardHeight) * RATIO);
    }
}
