/*
 * Extends IDPLiveService with internal live operations: initialization, room binding, preview
 * start and stop, cover views, a follow-list view with error and empty callbacks, and a sized live
 * card view. DefaultDPLiveService implements all of these as no-ops. The other methods it
 * overrides, such as isLiveInited, registerLiveListener, setPersonalRec and isFirstLaunch, must
 * come from IDPLiveService.
 */
package com.bytedance.sdk.dp.service.live;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.ILiveListener;
import com.bytedance.sdk.dp.service.IDPLiveService;

public interface IDPLiveInnerService extends IDPLiveService {
    void init(DPSdkConfig.LiveConfig config, Context app);

    boolean isLiveInitialized();

    void prepareLive(ILiveListener callback);

    void bindRoom(View view, String roomId, String anchorId, String recId, String feedInfo,
                  boolean isMute, boolean isPortrait, boolean needDisableSlide);

    boolean isLive();

    void enterRoomWithDraw();

    void startPreview(View preview);

    void stopPreview(View preview, boolean enableCover);

    boolean enablePreview(View view);

    IDPLivePreviewCoverView makePreviewCoverView(Context context, String roomId, String anchorId);

    View getFollowListView(String from);

    void setFollowListViewErrorListener(IDPLiveCallback<Boolean> listener);

    void setFollowListViewEmptyListener(IDPLiveCallback<Boolean> listener);

    void refreshFollowListView();

    void onTokenRefresh();

    View getLiveCardView(Context context, int widthDp, int heightDp);
}
