/*
 * Wraps a live card View supplied by the live service. Each method looks up IDPLiveInnerService
 * and forwards the wrapped view, so the service keeps the room binding and preview state.
 */
package com.bytedance.sdk.dp.core.business.bulivecard;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.service.live.IDPLiveInnerService;
import com.bytedance.sdk.dp.utils.service.ServiceManager;

public class LiveCardView {
    private View mBase;

    private LiveCardView(View view) {
        super();
        mBase = view;
    }

    /**
     * Asks the live service to build a new card view for the given scene and type.
     */
    public static LiveCardView create(Context context, int scene, int type) {
        View liveView = ServiceManager.getInstance().getService(IDPLiveInnerService.class)
                .getLiveCardView(context, scene, type);
        return new LiveCardView(liveView);
    }

    /**
     * Wraps an existing card view without creating one, for example a recycled list item.
     */
    public static LiveCardView get(View view) {
        return new LiveCardView(view);
    }

    public void bindRoom(String groupId, String anchorId, String fromGroupId, String liveTitle,
                         boolean showCover, boolean autoplay, boolean muted) {
        ServiceManager.getInstance().getService(IDPLiveInnerService.class)
                .bindRoom(mBase, groupId, anchorId, fromGroupId, liveTitle, showCover, autoplay, muted);
    }

    public void startPreview() {
        ServiceManager.getInstance().getService(IDPLiveInnerService.class)
                .startPreview(mBase);
    }

    public void stopPreview(boolean recycle) {
        ServiceManager.getInstance().getService(IDPLiveInnerService.class)
                .stopPreview(mBase, recycle);
    }

    public boolean enablePreview() {
        return ServiceManager.getInstance().getService(IDPLiveInnerService.class)
                .enablePreview(mBase);
    }

    public View getView() {
        return mBase;
    }
}
