/*
 * Embeds a video card widget as one row of the news list. On first bind it builds params with the
 * card's own title hidden and asks DPVideoCardManager to load a news-type card asynchronously. It
 * keeps the returned element, so later binds reuse it and only reattach its view. Because the load
 * completes later, fill checks that the row is still bound and that the container still belongs to
 * this item before attaching. The title layout stays hidden until the card is actually shown, and
 * client-show reporting is forwarded to the element and to the item listener.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.base.dynamic.DynamicChecker;
import com.bytedance.sdk.dp.core.business.buvideocard.DPVideoCardManager;
import com.bytedance.sdk.dp.core.business.buvideocard.VideoCardElement;
import com.bytedance.sdk.dp.core.business.reporter.RVExposeReporter;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.LG;
import com.alralin.nounsdk.noun_lite.R;

class NewsItemVideoCardView extends NewsItemBase<Feed> {

    private static final String TAG = "NewsVideoCardView";

    private FrameLayout mFrameLayout;
    private View mTitleLayout;
    private VideoCardElement mVideoCardElement;
    private DPVideoCardManager mVideoCardManager;
    /**
     * Set by unbind and cleared by bind; fill does nothing while it is true, so a late load result
     * is not attached to a recycled row.
     */
    private boolean isRecycled = false;

    public NewsItemVideoCardView(Feed feed) {
        super(feed);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ttdp_news_item_video_card;
    }

    @Override
    public void bind(CommonViewHolder holder) {
        LG.d(TAG, "load video card start");
        isRecycled = false;
        mFrameLayout = (FrameLayout) holder.getView(R.id.ttdp_container);
        mTitleLayout = holder.getView(R.id.ttdp_title_layout);
        // Tagging the container with this item's data lets fill tell whether the holder has since
        // been rebound to another item.
        mFrameLayout.setTag(mData);
        mFrameLayout.removeAllViews();
        mTitleLayout.setVisibility(View.GONE);
        // The element is loaded once per item object; once it exists, rebinding only reattaches
        // its view.
        if (mVideoCardElement == null) {
            DPWidgetVideoCardParams params = DPWidgetVideoCardParams.obtain();
            params.hideTitle(true); // 隐藏自带标题
            if (mNewsItemListener != null) {
                params.dislikeListener(mNewsItemListener.getActivity(), new DPWidgetVideoCardParams.IDislikeListener() {
                    @Override
                    public void onSelected(String adDesc) {

                    }
                });
            }
            DynamicChecker.checkVideoCard(params);
            mVideoCardManager = DPVideoCardManager.build();
            mVideoCardManager.loadInternal(mCategory, params, new IDPWidgetFactory.Callback() {
                @Override
                public void onError(int i, String s) {
                    LG.d(TAG, "load video card error");
                }

                @Override
                public void onSuccess(IDPElement iv) {
                    LG.d(TAG, "load video card success");
                    if (iv instanceof VideoCardElement) {
                        mVideoCardElement = (VideoCardElement) iv;
                        fill();
                    }
                }
            }, mData.getInnerData(), DPVideoCardManager.VIDEO_CARD_TYPE_14_NEWS, new RVExposeReporter.IClientShowListener() {
                @Override
                public void onSendClientShow(Feed data, long itemId, long groupId) {
                    mNewsItemListener.onVideoCardItemClientShow(data, itemId, groupId);
                }

                @Override
                public void onItemVisible(Object data, int pos) {

                }

                @Override
                public void onItemInVisible(Object data, int pos) {

                }
            });
        } else {
            fill();
        }
    }

    private void fill() {
        if (isRecycled) {
            return;
        }
        // This is a reference comparison: if another item's bind has since tagged the shared
        // container, this card is not added to it.
        if (mFrameLayout.getTag() != mData) {
            return;
        }
        if (mVideoCardElement == null) {
            return;
        }
        View cardView = mVideoCardElement.getView();
        // The cached card view may still sit in a previous row's container and must be detached
        // before it can be added here.
        if (cardView.getParent() instanceof ViewGroup) {
            ((ViewGroup) cardView.getParent()).removeView(cardView);
        }
        mFrameLayout.addView(cardView);
        mTitleLayout.setVisibility(View.VISIBLE);
    }

    public void sendClientShow() {
        if (mVideoCardElement != null) {
            mVideoCardElement.sendClientShow();
        }
    }

    @Override
    public void unbind(CommonViewHolder holder) {
        super.unbind(holder);
        isRecycled = true;
    }

    public void resetClientShow() {
        if (mVideoCardElement != null) {
            mVideoCardElement.resetClientShow();
        }
    }
}
