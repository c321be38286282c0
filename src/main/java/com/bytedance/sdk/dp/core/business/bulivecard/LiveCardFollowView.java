/*
 * Wraps a follow list view obtained from the live inner service. create asks the service for a new
 * view for a scene, and get wraps a view that is already in the hierarchy. refresh and the
 * listener setters go straight to the service rather than to the wrapped view.
 */
package com.bytedance.sdk.dp.core.business.bulivecard;

import android.view.View;

import com.bytedance.sdk.dp.service.live.IDPLiveCallback;
import com.bytedance.sdk.dp.service.live.IDPLiveInnerService;
import com.bytedance.sdk.dp.utils.service.ServiceManager;

/**
 * 关注列表
 */
public class LiveCardFollowView {

    /**
     * The view passed to the constructor; getView returns it unchanged.
     */
    private View mBase;

    private LiveCardFollowView(View view) {
        mBase = view;
    }

    public static LiveCardFollowView create(String scene) {
        IDPLiveInnerService service = ServiceManager.getInstance()
                .getService(IDPLiveInnerService.class);
        return new LiveCardFollowView(service.getFollowListView(scene));
    }


    public static LiveCardFollowView get(View base) {
        return new LiveCardFollowView(base);
    }

    public void refresh() {
        ServiceManager.getInstance().getService(IDPLiveInnerService.class).refreshFollowListView();
    }

    public void setEmptyListener(IDPLiveCallback<Boolean> emptyListener) {
        ServiceManager.getInstance().getService(IDPLiveInnerService.class)
                .setFollowListViewEmptyListener(emptyListener);
    }

    public void setErrorListener(IDPLiveCallback<Boolean> errorListener) {
        ServiceManager.getInstance().getService(IDPLiveInnerService.class)
                .setFollowListViewErrorListener(errorListener);
    }

    public View getView() {
        return mBase;
    }
}
