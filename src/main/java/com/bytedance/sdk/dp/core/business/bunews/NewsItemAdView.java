/*
 * Renders a feed ad as a list item. bind looks up the ad for mAdKey in AdManager, optionally
 * styles the row as a clipped rounded card, registers a dislike callback, and then moves the ad's
 * own view into the item's frame. resizeView adds the side margins used by the round-corner style.
 * A dislike choice is reported through the item listener so the list can drop this entry.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import android.app.Activity;
import android.graphics.Outline;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.model.FeedAdModel;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

class NewsItemAdView extends NewsItemBase<FeedAdModel> {
    /**
     * Set once by the constructor; it turns on both the 12 dp side margins in resizeView and the
     * white rounded card in bind.
     */
    protected boolean mRoundCornerStyle = false;

    public NewsItemAdView(FeedAdModel data, boolean isRoundCornerStyle) {
        super(data);
        mRoundCornerStyle = isRoundCornerStyle;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ttdp_item_news_ad;
    }

    @Override
    public void resizeView(View view) {
        if (mRoundCornerStyle) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                // The cast assumes the row is a direct RecyclerView child; 12 dp on each side
                // matches the 24 dp that setAdKey subtracts from the requested ad width.
                RecyclerView.LayoutParams mparams = (RecyclerView.LayoutParams) params;
                mparams.leftMargin = UIUtil.dp2px(12);
                mparams.rightMargin = UIUtil.dp2px(12);
                view.setLayoutParams(params);
            }
        }
    }

    @Override
    public void bind(CommonViewHolder holder) {
        FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.ttdp_news_item_ad_frame);
        final IDPAd ad = AdManager.inst().getAd(mAdKey);
        // With no loaded ad for this key, nothing is styled or attached.
        if (ad == null) {
            return;
        }

        if (mRoundCornerStyle) {
            holder.itemView.setBackgroundColor(InnerManager.getContext()
                    .getResources().getColor(R.color.ttdp_white_color));
            holder.itemView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                    float radius = UIUtil.dp2px(15);
                    outline.setRoundRect(rect, radius);
                }
            });
            // Clipping to the 15 dp rounded outline also trims the ad view added below, so its
            // corners follow the card.
            holder.itemView.setClipToOutline(true);
        }

        bindAd(holder, ad);

        View adView = ad.getAdView();
        if (adView != null) {
            // A recycled frame may still hold an earlier ad, and a View can have only one parent,
            // so addView would throw if the ad view were still attached elsewhere.
            frameLayout.removeAllViews();
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            frameLayout.addView(adView);
        }
    }

    private void bindAd(CommonViewHolder holder, IDPAd ad) {
        if (ad == null || holder == null) {
            return;
        }

        Activity activity = null;
        // The dislike dialog needs an Activity; when the item's context is not one, no callback is
        // registered.
        if (holder.itemView.getContext() instanceof Activity) {
            activity = (Activity) holder.itemView.getContext();
        }
        if (activity == null) {
            return;
        }

        ad.setDislikeCallback(activity, new IDPAd.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Any dislike choice asks the listener to close this item; position and value are
                // ignored, the holder argument is null, and only the model identifies the entry.
                if (mNewsItemListener != null) {
                    mNewsItemListener.onItemClose(null, mData);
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
}
