/*
 * Builds and binds one video card cell for a horizontal RecyclerView list of Feed items. The
 * card's pixel size comes from the static getWidth/getHeight pair, either from the portrait screen
 * width or from a custom height in dp. The same size is used when the view is inflated and when
 * its cover image is requested. Binding also sets up dislike handling: a host-supplied dislike
 * view is used when there is one, otherwise the built-in close icon. A dislike ends by posting a
 * BEDislike event on DPBus so that other components can remove the feed.
 */
package com.bytedance.sdk.dp.core.business.buvideocard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPVideoCardDislikeView;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.reporter.DrawReporter;
import com.bytedance.sdk.dp.core.business.view.dislike.DPDislikeDialogManager;
import com.bytedance.sdk.dp.core.business.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.ev.BEDislike;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.alralin.nounsdk.noun_lite.R;

/**
 * Desc: 视频卡片 item View
 */
class VideoCardItemView extends IMultiItemView {

    /**
     * Height-to-width ratio of a card. getHeight multiplies a width by it, and the custom-size
     * path of getWidth divides a height by it.
     */
    public static final float RATIO = 1.3562753f;

    /**
     * Supplies the custom card height, the host listener, the activity and the scene;
     * getItemViewLayoutId and bindViewHolder read it without a null check, so it must be set
     * before either runs.
     */
    private DPWidgetVideoCardParams mParams;
    /**
     * Used only as the parent passed to inflate so that layout params are created; the view is not
     * attached to it.
     */
    private RecyclerView mRecyclerView;

    private String mCategory;
    /**
     * Chooses the sizing ratio in getWidth/getHeight and whether the XL title size applies.
     */
    private int mCardType;

    public void setCategory(String category) {
        mCategory = category;
    }

    @Override
    public Object getItemViewLayoutId() {
        Context context = InnerManager.getContext();
        // Returns an inflated View instead of a layout id, so the size can be set on the view's
        // params before the holder receives it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.ttdp_video_card_item, mRecyclerView, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams != null) {
            // With non-custom types the custom height is ignored and the size comes from the
            // screen width.
            layoutParams.width = getWidth(mCardType, mParams.mCardHeight);
            layoutParams.height = getHeight(mCardType, mParams.mCardHeight);
            itemView.setLayoutParams(layoutParams);
        }
        return itemView;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof Feed;
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, final Object item, final int position) {
        if (viewHolder == null || !(item instanceof Feed)) {
            return;
        }
        Feed feed = (Feed) item;

        String imageUrl = null;
        if (feed.getCoverImages() != null && !feed.getCoverImages().isEmpty()) {
            imageUrl = feed.getCoverImages().get(0).getUrl();
        }
        // The cover is requested at half the card's pixel size, and with a null URL when the feed
        // has no cover images.
        viewHolder.setImageUrl(R.id.ttdp_video_card_item_iv,
                imageUrl,
                getWidth(mCardType, mParams.mCardHeight) / 2,
                getHeight(mCardType, mParams.mCardHeight) / 2);
        viewHolder.setText(R.id.ttdp_video_card_item_tv, ToolUtils.omittedString(feed.getTitle(), 24));
        // 列表大字号样式
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            // xl文本仅用于 mCardType == 1
            if (mCardType == DPVideoCardManager.VIDEO_CARD_TYPE_14) {
                // The XL text size is a dimension in pixels, so it is set with COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                TextView titleTv = (TextView) viewHolder.itemView.findViewById(R.id.ttdp_video_card_item_tv);
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.itemView.getResources().getDimension(R.dimen.ttdp_video_card_text_size_xl));
            }
        }

        RelativeLayout dislikeContainerRl = (RelativeLayout) viewHolder.getView(R.id.ttdp_rl_dislike_container);
        DPVideoCardDislikeView.DislikeCallback dislikeCallback;

        // The host may provide its own dislike view through the listener; when either the listener
        // or its view is missing, the built-in close icon is used.
        DPVideoCardDislikeView dislikeView = mParams.mListener != null ? mParams.mListener.getVideoCardDislikeView() : null;
        View dislikeItemView = dislikeView != null ? dislikeView.getDislikeView() : null;
        View ivClose = viewHolder.getView(R.id.ttdp_item_dislike);

        // 这里加一个 dislike，只调用sdk内的dislike 回调
        dislikeCallback = new DPVideoCardDislikeView.DislikeCallback() {
            @Override
            public void onDislike() {
                // Runs after either the host window or the SDK dialog confirms; it reports the
                // dislike with this item's position and then posts the removal event for this
                // feed.
                BEDislike beDislike = new BEDislike();
                beDislike.setRemoved(feed);
                DrawReporter.reportDislike(mCategory, mParams.mScene, null, feed, 3, position, "list");
                DPBus.getInstance().sendEvent(beDislike);
            }
        };

        DPVideoCardDislikeView finalDislikeView = dislikeView;
        View.OnClickListener dislikeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the SDK dislike dialog, anchored on the close icon, when there is
                // no host view or showDislikeWindow returns false; without an activity nothing is
                // shown.
                if (finalDislikeView == null || !finalDislikeView.showDislikeWindow(v, dislikeCallback)) {
                    if (mParams != null && mParams.mActivity != null) {
                        DPDislikeDialogManager.getInstance().showDislikeDialog(mParams.mActivity, ivClose, new DPDislikeRelativeLayout.DislikeCallback() {
                            @Override
                            public void call() {
                                dislikeCallback.onDislike();
                            }
                        });
                    }
                }
            }
        };

        if (dislikeItemView != null) {
            ivClose.setVisibility(View.GONE);
            dislikeContainerRl.setVisibility(View.VISIBLE);
            // Clears views left in the container by an earlier bind of this recycled holder, then
            // keeps the hidden close icon in it so it can still serve as the dialog anchor.
            dislikeContainerRl.removeAllViews();
            dislikeContainerRl.addView(ivClose);
            // A View can have only one parent, so it is detached from any earlier container before
            // it is added; otherwise addView throws.
            if (dislikeItemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) dislikeItemView.getParent()).removeView(dislikeItemView);
            }
            dislikeContainerRl.addView(dislikeItemView);
            dislikeItemView.setOnClickListener(dislikeClickListener);
        } else {
            // The close icon has a touch area expanded by 10dp to make it easier to hit.
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(dislikeClickListener);
            dislikeContainerRl.setVisibility(View.GONE);
            // 扩大点击区域
            UIUtil.expandViewTouchDelegate(ivClose, UIUtil.dp2px(10));
        }
    }

    public void setParams(DPWidgetVideoCardParams params) {
        this.mParams = params;
    }

    public void setContainer(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public void setCardType(int cardType) {
        mCardType = cardType;
    }

    /**
     * Example: type other than 24 on a 1080px portrait screen gives 1080 / 1.5182186 = 711px; type
     * 24 gives 1080 / 2.586207 = 417px.
     */
    public static int getWidth(int cardType, int height) {
        int screenWidth;
        float ratio;
        if (cardType == DPVideoCardManager.VIDEO_CARD_TYPE_24) {
            ratio = 2.586207f;
        } else {
            ratio = 1.5182186f;
        }
        // Custom type with a positive height derives width from height; since getHeight returns
        // dp2px directly in this case, the two methods do not recurse endlessly.
        if (cardType == DPVideoCardManager.VIDEO_CARD_TYPE_CUSTOM && height > 0) {
            screenWidth = (int) (getHeight(cardType, height) / RATIO);
        } else {
            screenWidth = UIUtil.getPortraitScreenWidth(InnerManager.getContext());
            screenWidth = (int) (screenWidth / ratio);
        }

        return screenWidth;
    }

    /**
     * Example: for a non-custom card 711px wide the height is 711 × 1.3562753 = 964px; for a
     * custom height of 200dp at density 3 it is 600px, which getWidth turns into 442px.
     */
    public static int getHeight(int cardType, int height) {
        if (cardType == DPVideoCardManager.VIDEO_CARD_TYPE_CUSTOM && height > 0) {
            return UIUtil.dp2px(height);
        }

        return (int) (getWidth(cardType, height) * RATIO);
    }
}
