/*
 * Adapter for the live card list that builds three item views: one for the follow list, one for ad
 * rows and one for live rows, each claiming items through its isForViewType check. The constructor
 * gives the ad view its params, key and close listener, and gives the live view the recycler view
 * it measures and previews against.
 */
package com.bytedance.sdk.dp.core.business.bulivecard;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.view.rv.adapter.MultiItemTypeAdapter;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;

import java.util.ArrayList;
import java.util.List;

public class LiveCardAdapter extends MultiItemTypeAdapter {

    private LiveCardFollowItemView mLiveCardFollowItemView;
    private LiveCardAdItemView mLiveCardAdItemView;
    private LiveCardItemView mLiveCardItemView;

    public LiveCardAdapter(Context context, LiveCardRecyclerView recyclerView,
            LiveItemListener listener, AdKey adKey, DPWidgetLiveCardParams params) {
        super(context);

        // These setters run only if buildMultiItemViews has already created the views by this
        // point; the fields are assigned nowhere else.
        if (mLiveCardAdItemView != null) {
            mLiveCardAdItemView.setParams(params);
            mLiveCardAdItemView.setAdKey(adKey);
            mLiveCardAdItemView.setLiveItemListener(listener);
        }
        if (mLiveCardItemView != null) {
            mLiveCardItemView.setRecyclerView(recyclerView);
        }
    }

    @Override
    protected List<IMultiItemView> buildMultiItemViews() {
        List<IMultiItemView> viewList = new ArrayList<>();
        mLiveCardFollowItemView = new LiveCardFollowItemView();
        mLiveCardAdItemView = new LiveCardAdItemView();
        mLiveCardItemView = new LiveCardItemView();
        viewList.add(mLiveCardFollowItemView);
        viewList.add(mLiveCardAdItemView);
        viewList.add(mLiveCardItemView);
        return viewList;
    }

    public interface LiveItemListener {

        /**
         * 关闭广告的回调
         *
         * @param dislikeFlow
         * @param position
         */
        void onItemClose(View dislikeFlow, int position);
    }
}
