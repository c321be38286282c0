package com.bytedance.ug.sdk.luckycat.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ICommonListenerCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetNoticeInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateMultiTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateOneTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

public interface ILuckyCatService {
    void init(Application application, LuckyCatConfig luckyCatConfig);

    String getVersionName();

    int getVersionCode();

    String getVersionNameShort();

    boolean openSchema(Context context, String schema);

    void onSettingData(JSONObject data);

    void onAccountRefresh(boolean accountIsLogin);

    void setIsNewUser(boolean isNewUser);

    void preloadWebview();

    JSONObject getRedDotData();

    void goReward(Context activity, SchemaModel schemaModel, IGoRewardCallback goRewardCallback);

    ITaskEntrance getTaskEntrance(Activity activity, String tabName);

    ITaskTabFragment getTaskTabFragment();

    ITaskTabFragment getTaskTabFragmentV2();

    void registerCpmListener(ICpmCallback iCpmCallback);

    void unregisterCpmListener();

    void requestCommon(String subUrl, JSONObject jsonObject, IRequestCommonCallback commonRequestListener);

    void registerRewardQueryListener(IRewardChangeListener iRewardChangeListener);

    void unregisterRewardQueryListener(IRewardChangeListener iRewardChangeListener);

    void queryCurrentReward(IGetRewardOneTimeCallback iGetRewardOneTimeCallback);

    void startRedDot();

    void getOneTimeTaskStatus(String key, IOneTimeTaskCallback getRewardOneTimeCallback);

    void updateOneTimeTaskDone(String key, boolean isDone, IUpdateOneTimeTaskCallback iUpdateOneTimeTaskCallback, int addDelay, TaskExtra taskExtra);

    void updateOneTimeTaskDoneByExtra(String taskName, boolean isDeleteCacheInfo, TaskExtra taskExtra, IUpdateOneTimeTaskCallback iUpdateOneTimeTaskCallback);

    void registerTaskRewardListener(ITaskRewardListener listener);

    void unregisterTaskRewardListener(ITaskRewardListener listener);

    void checkTaskReward(String key, ICheckRewardCallback listener);

    void getMultiTimeTaskProgress(String taskName, IMultiTimeTaskCallback iGetRewardMultiTimeCallback);

    void updateMultiTimeTask(String taskName, boolean isPlus, int addCount, IUpdateMultiTimeTaskCallback iUpdateOneTimeTaskCallback, TaskExtra taskExtra);

    void updateTaskProgressByExtra(String taskName, boolean isPlus, int addCount, TaskExtra taskExtra, IUpdateMultiTimeTaskCallback iUpdateOneTimeTaskCallback);

    void updateTaskProgress(String taskName, boolean isTaskDone, int progress, IUpdateMultiTimeTaskCallback iUpdateOneTimeTaskCallback);

    void startPendantView(String vcdPendantId);

    void stopPendantView(String vcdPendantId);

    IFloatPendantView createPendantView(Context context, String vcdPendantId);

    void registerCommonListener(ICommonListenerCallback iCommonListenerCallback);

    void unregisterCommonListener();

    int getVideoNotifyDuration();

    int getArticleNotifyDuration();

    void queryNoticeInfo(IGetNoticeInfoCallback callback);

    boolean openSchema(Context activity, SchemaModel schemaModel);

    boolean isPendantTaskDone();

    void tryShowRedPacket(Context context, IRedCallback iRedCallback);

    void tryShowPush(Activity context, AbsPushCallback iLuckyCatPushMsgParseCallback);

    <T extends IPendantView> void createPendantView(PendantConfig pendantConfig, IPendantViewCreatedCallback<T> result);

    void transmitWxTokenToSDK(String wxCode, String wxAppId, String wxSecret);

    void handleWXIntent(Context context, Intent intent, IWXAPIEventHandler handler);

    void clearWXTokenCache();
}
