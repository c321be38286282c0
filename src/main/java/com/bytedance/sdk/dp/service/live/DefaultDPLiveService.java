/*
 * No-op implementation of the live service interface. Every method does nothing, every boolean
 * query returns false, and every view or cover-view factory returns null. Code that gets this
 * instance must handle null views and treat live as never initialized, never live and never
 * previewable.
 */
package com.bytedance.sdk.dp.service.live;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.ILiveListener;

public class DefaultDPLiveService implements IDPLiveInnerService {
    /**
     * Ignores both the config and the context, so isLiveInitialized and isLiveInited still return
     * false afterward.
     */
    @Override
    public void init(DPSdkConfig.LiveConfig config, Context app) {

    }

    @Override
    public boolean isLiveInitialized() {
        return false;
    }

    @Override
    public void prepareLive(ILiveListener callback) {

    }

    @Override
    public void bindRoom(View view, String roomId, String anchorId, String recId, String feedInfo, boolean isMute, boolean isPortrait, boolean needDisableSlide) {

    }

    @Override
    public boolean isLiveInited() {
        return false;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public void enterRoomWithDraw() {

    }

    @Override
    public void startPreview(View preview) {

    }

    @Override
    public void stopPreview(View preview, boolean enableCover) {

    }

    @Override
    public boolean enablePreview(View view) {
        return false;
    }

    /**
     * Returns null, so callers must check before using a cover view.
     */
    @Override
    public IDPLivePreviewCoverView makePreviewCoverView(Context context, String roomId, String anchorId) {
        return null;
    }

    @Override
    public View getFollowListView(String from) {
        return null;
    }

    /**
     * The listener is discarded, so no error or empty result is ever reported to it.
     */
    @Override
    public void setFollowListViewErrorListener(IDPLiveCallback<Boolean> listener) {

    }

    @Override
    public void setFollowListViewEmptyListener(IDPLiveCallback<Boolean> listener) {

    }

    @Override
    public void refreshFollowListView() {

    }

    @Override
    public void setPersonalRec(boolean personalRec) {

    }

    /**
     * Token refreshes have no effect on this implementation.
     */
    @Override
    public void onTokenRefresh() {

    }

    @Override
    public View getLiveCardView(Context context, int widthDp, int heightDp) {
        return null;
    }

    /**
     * The listener is neither stored nor called, so it never receives live events.
     */
    @Override
    public void registerLiveListener(ILiveListener listener) {

    }

    @Override
    public boolean isFirstLaunch() {
        return false;
    }
}
