/*
 * Hosts the followed-live list view inside one list item, creating it on first bind and reusing
 * the existing child on later binds. The view reports whether its list is empty. When empty, it is
 * hidden and the container's padding is removed; otherwise it is shown with 16 dp of top and
 * bottom padding. On reuse, an error report hides it in the same way, and each bind ends with a
 * refresh.
 */
package com.bytedance.sdk.dp.core.business.bulivecard.model;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.core.business.bulivecard.LiveCardFollow;
import com.bytedance.sdk.dp.core.business.bulivecard.LiveCardFollowView;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.service.live.IDPLiveCallback;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

public class LiveCardFollowModel extends ItemView<LiveCardFollow> {

    public LiveCardFollowModel(LiveCardFollow follow) {
        super(follow);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ttdp_item_live_follow_list;
    }

    @Override
    public void bind(CommonViewHolder holder) {
        FrameLayout container = holder.getView(R.id.ttdp_live_follow_list_frame);
        // A recycled holder already holds the view from an earlier bind, so creating only when the
        // frame is empty keeps one child per container.
        if (container.getChildCount() == 0) {
            final LiveCardFollowView liveCardFollowView = LiveCardFollowView.create("live_channel");
            liveCardFollowView.setEmptyListener(new IDPLiveCallback<Boolean>() {
                @Override
                public void onResult(Boolean isEmpty) {
                    // A null result is logged and ignored, leaving visibility and padding as they
                    // were.
                    if (isEmpty == null) {
                        LG.d("LiveCardFollowItemView onChanged: isEmpty value = null");
                        return;
                    }
                    if (isEmpty == true) {
                        if (liveCardFollowView.getView() != null) {
                            liveCardFollowView.getView().setVisibility(View.GONE);
                            container.setPadding(0, 0, 0, 0);
                        }
                    } else {
                        if (liveCardFollowView.getView() != null) {
                            liveCardFollowView.getView().setVisibility(View.VISIBLE);
                            container.setPadding(0, UIUtil.dp2px(16), 0, UIUtil.dp2px(16));
                        }
                    }
                }
            });
            // Listeners are registered before refresh so this bind's handlers are in place when
            // results arrive.
            liveCardFollowView.refresh();
            if (liveCardFollowView.getView() != null) {
                container.addView(liveCardFollowView.getView());
            }
        } else {
            // Recovers the wrapper from the existing child, and registers handlers again so they
            // act on this bind's container.
            final LiveCardFollowView liveCardFollowView = LiveCardFollowView.get(container.getChildAt(0));
            liveCardFollowView.setEmptyListener(new IDPLiveCallback<Boolean>() {
                @Override
                public void onResult(Boolean isEmpty) {
                    if (isEmpty == null) {
                        return;
                    }
                    if (isEmpty == true) {
                        liveCardFollowView.getView().setVisibility(View.GONE);
                        container.setPadding(0, 0, 0, 0);
                    } else {
                        liveCardFollowView.getView().setVisibility(View.VISIBLE);
                        container.setPadding(0, UIUtil.dp2px(16), 0, UIUtil.dp2px(16));
                    }
                }
            });

            liveCardFollowView.setErrorListener(new IDPLiveCallback<Boolean>() {
                @Override
                public void onResult(Boolean hasError) {
                    if (hasError == null) {
                        return;
                    }
                    // Only a true error hides the view; false leaves the state set by the empty
                    // listener.
                    if (hasError) {
                        if (liveCardFollowView.getView() != null) {
                            liveCardFollowView.getView().setVisibility(View.GONE);
                        }
                        container.setPadding(0, 0, 0, 0);
                    }
                }
            });
            liveCardFollowView.refresh();
        }
    }
}
