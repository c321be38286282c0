/*
 * Ad item for FeedAdModel entries in the video card list. getItemViewLayoutId inflates the ad
 * frame and sizes it from the card type and params. bindViewHolder fetches the ad for the
 * configured key from AdManager, wires its dislike callback to the adapter's close listener, and
 * puts the ad's own view into the frame, centred. The card type is a static field, so every
 * instance and the static size helpers share the last value set.
 */
package com.bytedance.sdk.dp.core.business.buvideocard;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.AdUtils;
import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.model.FeedAdModel;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

/**
 * 广告item
 */
class VideoCardItemAdView extends IMultiItemView {

    /**
     * Width-to-height ratio of the ad, applied to its height in dp.
     */
    public static final double RATIO = 0.56;
    /**
     * Static: setCardType on any instance, or a nonzero argument to getAdWidth or getAdHeight,
     * changes it for all of them.
     */
    private static int mCardType;
    private DPWidgetVideoCardParams mParams;
    private AdKey mAdKey;
    private RecyclerView mRecyclerView;
    private VideoCardAdapter.VideoCardItemListener mListener;

    @Override
    public Object getItemViewLayoutId() {
        View inflate = LayoutInflater.from(InnerManager.getContext()).inflate(
                R.layout.ttdp_item_video_card_ad, mRecyclerView, false);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        if (layoutParams != null) {
            // Sizes are worked out in dp and converted back to pixels here, and setParams must run
            // first.
            layoutParams.height = UIUtil.dp2px(getAdHeight(mCardType, mParams.mCardHeight));
            layoutParams.width = UIUtil.dp2px(getAdWidth(mCardType, mParams.mCardHeight));
            inflate.setLayoutParams(layoutParams);
        }
        return inflate;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof FeedAdModel;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, Object item, int position) {
        FrameLayout frameLayout = holder.getView(R.id.ttdp_video_card_item_ad_frame);

        // 按轮廓裁剪
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            frameLayout.setClipToOutline(true);
        }

        // With no ad for this key the method returns early and the frame is left as it was.
        IDPAd ad = AdManager.inst().getAd(mAdKey);
        if (ad == null) {
            return;
        }
        bindAd(holder, ad, position);
        View adView = ad.getAdView();
        if (adView != null) {
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            AdUtils.centerAd(frameLayout);
        }
    }

    public void setParams(DPWidgetVideoCardParams params) {
        this.mParams = params;
    }

    public void setAdKey(AdKey key) {
        this.mAdKey = key;
    }

    public void setContainer(RecyclerView view) {
        this.mRecyclerView = view;
    }

    public void setListener(VideoCardAdapter.VideoCardItemListener listener) {
        this.mListener = listener;
    }

    public void setCardType(int cardType) {
        mCardType = cardType;
    }

    /**
     * Needs an activity in the params. Without one, no dislike callback is set and onItemClose
     * never fires for this ad.
     */
    private void bindAd(BaseViewHolder holder, IDPAd ad, final int position) {
        if (ad == null) {
            return;
        }
        if (holder == null) {
            return;
        }
        if (mParams.mActivity == null) {
            return;
        }

        ad.setDislikeCallback(mParams.mActivity, new IDPAd.DislikeInteractionCallback() {

            @Override
            public void onSelected(int i, String s) {
                if (mListener != null) {
                    // Passes the position captured at bind time, which can differ from the item's
                    // current position if the list has changed since.
                    mListener.onItemClose(null, position);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    public static int getAdWidth(int cardType, int cardHeight) {
        if (mCardType != cardType && cardType != 0) {
            mCardType = cardType;
        }
        // Example: if getAdHeight gives 320 dp, the width is (int)(320 × 0.56) = 179 dp.
        int width = (int) (getAdHeight(mCardType, cardHeight) * RATIO);
        return width;
    }

    public static int getAdHeight(int cardType, int cardHeight) {
        // A zero card type keeps the stored type, so callers can pass 0 to reuse the last one.
        if (mCardType != cardType && cardType != 0) {
            mCardType = cardType;
        }
        // The video item's height is treated as pixels and turned into dp here, and
        // getItemViewLayoutId turns it back with dp2px. The ad's height therefore follows the
        // video item's height.
        int height = UIUtil.px2dp(VideoCardItemView.getHeight(mCardType, cardHeight));
        return height;
    }

}
