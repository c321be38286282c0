/*
 * Hosts the follow list as a list row for LiveFollowModel items. The first bind creates the follow
 * view through the live service and adds it to an empty frame; later binds wrap the frame's
 * existing child instead of creating another one. In both cases listeners are registered and the
 * list is refreshed. The empty result then decides whether the list is shown with 16 dp of top and
 * bottom padding or hidden with no padding.
 */
package com.bytedance.sdk.dp.core.business.bulivecard;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.service.live.IDPLiveCallback;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

public class LiveCardFollowItemView extends IMultiItemView {

    @Override
    public Object getItemViewLayoutId() {
        return R.layout.ttdp_item_live_follow_list;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof LiveFollowModel;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, Object item, int position) {
        final FrameLayout listParent = (FrameLayout) holder
                .getView(R.id.ttdp_live_follow_list_frame);
        final LiveCardFollowView liveCardFollowView;
        // An empty frame means this holder has never been bound; the new view is added only after
        // its listener is set and refresh is called.
        if (listParent.getChildCount() == 0) {
            liveCardFollowView = LiveCardFollowView.create("live_channel");
            liveCardFollowView.setEmptyListener(new IDPLiveCallback<Boolean>() {
                @Override
                public void onResult(Boolean isEmpty) {
                    // A null result is only logged and changes nothing.
                    if (isEmpty == null) {
                        LG.d("LiveCardFollowItemView onChanged: isEmpty value = null");
                    } else {
                        if (isEmpty) {
                            // This null check covers a service that returned no view from
                            // getFollowListView.
                            if (liveCardFollowView.getView() != null) {
                                liveCardFollowView.getView().setVisibility(View.GONE);
                                listParent.setPadding(0, 0, 0, 0);
                            }
                        } else {
                            if (liveCardFollowView.getView() != null) {
                                liveCardFollowView.getView().setVisibility(View.VISIBLE);
                                listParent.setPadding(0, UIUtil.dp2px(16), 0,
                                        UIUtil.dp2px(16));
                            }
                        }
                    }
                }
            });
            liveCardFollowView.refresh();
            listParent.addView(liveCardFollowView.getView());
        } else {
            // Child 0 is the view added on the first bind, since that branch adds exactly one
            // view.
            liveCardFollowView = LiveCardFollowView.get(
                listParent.getChildAt(0));
            liveCardFollowView.setEmptyListener(new IDPLiveCallback<Boolean>() {
                @Override
                public void onResult(Boolean isEmpty) {
                    if (isEmpty == null) {
                        return;
                    }
                    if (isEmpty) {
                        liveCardFollowView.getView().setVisibility(View.GONE);
                        listParent.setPadding(0, 0, 0, 0);
                    } else {
                        liveCardFollowView.getView().setVisibility(View.VISIBLE);
                        listParent.setPadding(0, UIUtil.dp2px(16), 0,
                                UIUtil.dp2px(16));
                    }
                }
            });
            // Only this branch registers an error listener. A true result hides the list the same
            // way an empty one does, and false leaves it unchanged.
            liveCardFollowView.setErrorListener(new IDPLiveCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (null == result) {
                        return;
                    }
                    if (result) {
                        liveCardFollowView.getView().setVisibility(View.GONE);
                        listParent.setPadding(0, 0, 0, 0);
                    }
                }
            });
            liveCardFollowView.refresh();
        }
    }
}
