/*
 * Builds the five item views a video-card RecyclerView can show: video item, ad, footer, header
 * and empty placeholder. It then hands each one the settings it needs. buildMultiItemViews creates
 * the views and keeps them in fields, and the constructor then pushes container, params, card type
 * and the rest into them. The header gets nothing and the footer gets only the card type. Only the
 * ad view gets the close listener and the ad key, and only the video item gets the category.
 */
package com.bytedance.sdk.dp.core.business.buvideocard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.view.rv.adapter.MultiItemTypeAdapter;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;

import java.util.ArrayList;
import java.util.List;

class VideoCardAdapter extends MultiItemTypeAdapter {

    private VideoCardItemView mVideoCardItemView;
    private VideoCardItemAdView mVideoCardItemAdView;
    private VideoCardFooterView mVideoCardFooterView;
    private VideoCardHeaderView mVideoCardHeaderView;
    private VideoCardEmptyItemView mVideoCardEmptyItemView;

    public VideoCardAdapter(Context context,
                            DPWidgetVideoCardParams params,
                            AdKey key,
                            VideoCardItemListener listener,
                            RecyclerView container,
                            int cardType, String category) {
        super(context);
        // The fields are only assigned in buildMultiItemViews, so each block is skipped if that
        // method has not run by the time super(context) returns. If the base constructor does call
        // it, giving these fields initializers would reset them to null after it.
        if (mVideoCardItemAdView != null) {
            mVideoCardItemAdView.setContainer(container);
            mVideoCardItemAdView.setParams(params);
            mVideoCardItemAdView.setCardType(cardType);
            mVideoCardItemAdView.setListener(listener);
            mVideoCardItemAdView.setAdKey(key);
        }
        if (mVideoCardItemView != null) {
            mVideoCardItemView.setContainer(container);
            mVideoCardItemView.setCardType(cardType);
            mVideoCardItemView.setParams(params);
            mVideoCardItemView.setCategory(category);
        }
        if (mVideoCardEmptyItemView != null) {
            mVideoCardEmptyItemView.setContainer(container);
            mVideoCardEmptyItemView.setCardType(cardType);
            mVideoCardEmptyItemView.setParams(params);
        }
        if (mVideoCardFooterView != null) {
            mVideoCardFooterView.setCardType(cardType);
        }
    }

    @Override
    protected List<IMultiItemView> buildMultiItemViews() {
        // Each call makes fresh instances, and the fields point at the latest set, which is the
        // set the constructor configures.
        mVideoCardItemView = new VideoCardItemView();
        mVideoCardItemAdView = new VideoCardItemAdView();
        mVideoCardFooterView = new VideoCardFooterView();
        mVideoCardHeaderView = new VideoCardHeaderView();
        mVideoCardEmptyItemView = new VideoCardEmptyItemView();
        List<IMultiItemView> multiItemViews = new ArrayList<>(2);
        multiItemViews.add(mVideoCardItemView);
        multiItemViews.add(mVideoCardItemAdView);
        multiItemViews.add(mVideoCardFooterView);
        multiItemViews.add(mVideoCardHeaderView);
        multiItemViews.add(mVideoCardEmptyItemView);
        return multiItemViews;
    }

    /**
     * Lets the owner drop an item. The ad view calls onItemClose with a null view and the item's
     * bound position when the user picks a dislike reason.
     */
    public interface VideoCardItemListener {

        void onItemClose(View view, int position);
    }
}
