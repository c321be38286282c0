/*
 * Row view for ad placeholders. The FeedAdModel item carries nothing, so at bind time the ad
 * itself is fetched from AdManager by the key taken from the listener. Its view is then moved into
 * the row's frame and centered, and a dislike callback is wired to close the row.
 */
package com.bytedance.sdk.dp.core.business.bunewsdetail;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.AdUtils;
import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.model.FeedAdModel;
import com.alralin.nounsdk.noun_lite.R;

public class RelatedItemAd extends IMultiItemView {

    private RelatedAdapter.IRelatedListener mListener;
    private  AdKey mAdKey;

    public void setListener(RelatedAdapter.IRelatedListener l) {
        mListener = l;
        if (mListener == null) {
            return;
        }
        // The key is read once here, so setListener must run before rows bind; a null listener
        // leaves the previous key in place.
        mAdKey = mListener.getAdKey();
    }

    @Override
    public Object getItemViewLayoutId() {
        return R.layout.ttdp_item_news_related_ad;
    }

    @Override
    public boolean isForViewType(Object item, int pos) {
        return item instanceof FeedAdModel;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, Object item, int pos) {
        FrameLayout adFrame = (FrameLayout) holder.getView(R.id.ttdp_news_related_item_ad_frame);
        IDPAd ad = AdManager.inst().getAd(mAdKey);
        // With no ad available, the frame is left as it was, so a recycled row may still show the
        // ad view it last held.
        if (ad == null) {
            return;
        }
        bindAd(holder, ad, pos);
        View adView = ad.getAdView();
        if (adView != null) {
            // Emptying the frame first keeps a recycled row from holding two ad views.
            adFrame.removeAllViews();
            adFrame.addView(adView);
            AdUtils.centerAd(adFrame);
        }
    }

    private void bindAd(BaseViewHolder holder, IDPAd ad, int pos) {
        if (ad == null) {
            return;
        }
        if (holder == null) {
            return;
        }
        Activity activity = null;
        // The dislike handling needs an Activity; rows hosted in any other context get none.
        if (holder.getConvertView() != null && holder.getConvertView().getContext() instanceof Activity) {
            activity = (Activity) holder.getConvertView().getContext();
        }
        if (activity == null) {
            return;
        }
        ad.setDislikeCallback(activity, new IDPAd.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value) {
                // Choosing a dislike reason asks the listener to close the row at the position
                // captured when it was bound, passing no view.
                if (mListener != null) {
                    mListener.onItemClose(null, pos);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }

}
