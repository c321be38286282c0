/*
 * Implements ILuckyCatService as a no-op: every method either has an empty body or returns a fixed
 * value, and no field or shared state exists. The three version getters are the only members that
 * return real data, read from LuckyCatSDK constants. Callbacks and listeners passed in are never
 * invoked or stored, so the order of calls makes no difference. Callers get null for every
 * object-returning method, false for boolean ones and 0 for the duration getters.
 */
package com.bytedance.ug.sdk.luckycat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK;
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

/**
 * Holds no fields, so separate instances behave the same and calls from any thread touch no shared
 * data.
 */
public class DefaultLuckyCatService implements ILuckyCatService {

    /**
     * Ignores both arguments and keeps nothing, so no other method depends on init having run
     * first.
     */
    @Override
    public void init(Application application, LuckyCatConfig luckyCatConfig) {

    }

    /**
     * Returns LuckyCatSDK.VERSION_NAME directly; this getter and the next two read SDK constants
     * rather than anything passed to init.
     */
    @Override
    public String getVersionName() {
        return LuckyCatSDK.VERSION_NAME;
    }

    @Override
    public int getVersionCode() {
        return LuckyCatSDK.VERSION_CODE;
    }

    @Override
    public String getVersionNameShort() {
        return LuckyCatSDK.VERSION_NAME_SHORT;
    }

    /**
     * Returns false for any schema string, including null, because the argument is never read.
     */
    @Override
    public boolean openSchema(Context context, String schema) {
        return false;
    }

    @Override
    public void onSettingData(JSONObject data) {

    }

    @Override
    public void onAccountRefresh(boolean accountIsLogin) {

    }

    @Override
    public void setIsNewUser(boolean isNewUser) {

    }

    @Override
    public void preloadWebview() {

    }

    /**
     * Returns null rather than an empty JSONObject.
     */
    @Override
    public JSONObject getRedDotData() {
        return null;
    }

    /**
     * goRewardCallback is never called, so a caller that waits on it gets no reply.
     */
    @Override
    public void goReward(Context activity, SchemaModel schemaModel, IGoRewardCallback goRewardCallback) {

    }

    /**
     * Returns null for any activity and tabName.
     */
    @Override
    public ITaskEntrance getTaskEntrance(Activity activity, String tabName) {
        return null;
    }

    @Override
    public ITaskTabFragment getTaskTabFragment() {
        return null;
    }

    @Override
    public ITaskTabFragment getTaskTabFragmentV2() {
        return null;
    }

    /**
     * The callback is not stored, so unregisterCpmListener has nothing to remove and can be called
     * without a prior register.
     */
    @Override
    public void registerCpmListener(ICpmCallback iCpmCallback) {

    }

    @Override
    public void unregisterCpmListener() {

    }

    /**
     * No request is sent and commonRequestListener never gets a success or failure call.
     */
    @Override
    public void requestCommon(String subUrl, JSONObject jsonObject, IRequestCommonCallback commonRequestListener) {

    }

    /**
     * No listener list exists, so registering the same listener twice or unregistering an unknown
     * one changes nothing.
     */
    @Override
    public void registerRewardQueryListener(IRewardChangeListener iRewardChangeListener) {

    }

    @Override
    public void unregisterRewardQueryListener(IRewardChangeListener iRewardChangeListener) {

    }

    /**
     * The one-time callback is never invoked, so no current reward value is delivered.
     */
    @Override
    public void queryCurrentReward(IGetRewardOneTimeCallback iGetRewardOneTimeCallback) {

    }

    @Override
    public void startRedDot() {

    }

    @Override
    public void getOneTimeTaskStatus(String key, IOneTimeTaskCallback getRewardOneTimeCallback) {

    }

    /**
     * isDone, addDelay and taskExtra are all ignored, and the callback receives no result.
     */
    @Override
    public void updateOneTimeTaskDone(String key, boolean isDone, IUpdateOneTimeTaskCallback iUpdateOneTimeTaskCallback, int addDelay, TaskExtra taskExtra) {

    }

    @Override
    public void updateOneTimeTaskDoneByExtra(String taskName, boolean isDeleteCacheInfo, TaskExtra taskExtra, IUpdateOneTimeTaskCallback iUpdateOneTimeTaskCallback) {

    }

    @Override
    public void registerTaskRewardListener(ITaskRewardListener listener) {

    }

    @Override
    public void unregisterTaskRewardListener(ITaskRewardListener listener) {

    }

    @Override
    public void checkTaskReward(String key, ICheckRewardCallback listener) {

    }

    @Override
    public void getMultiTimeTaskProgress(String taskName, IMultiTimeTaskCallback iGetRewardMultiTimeCallback) {

    }

    /**
     * isPlus and addCount are not applied to any counter, so progress never changes between calls
     * to getMultiTimeTaskProgress.
     */
    @Override
    public void updateMultiTimeTask(String taskName, boolean isPlus, int addCount, IUpdateMultiTimeTaskCallback iUpdateOneTimeTaskCallback, TaskExtra taskExtra) {

    }

    @Override
    public void updateTaskProgressByExtra(String taskName, boolean isPlus, int addCount, TaskExtra taskExtra, IUpdateMultiTimeTaskCallback iUpdateOneTimeTaskCallback) {

    }

    @Override
    public void updateTaskProgress(String taskName, boolean isTaskDone, int progress, IUpdateMultiTimeTaskCallback iUpdateOneTimeTaskCallback) {

    }

    @Override
    public void startPendantView(String vcdPendantId) {

    }

    @Override
    public void stopPendantView(String vcdPendantId) {

    }

    /**
     * Returns null for any context and vcdPendantId, and startPendantView and stopPendantView
     * above do nothing with that id either.
     */
    @Override
    public IFloatPendantView createPendantView(Context context, String vcdPendantId) {
        return null;
    }

    @Override
    public void registerCommonListener(ICommonListenerCallback iCommonListenerCallback) {

    }

    @Override
    public void unregisterCommonListener() {

    }

    /**
     * Returns 0; getArticleNotifyDuration below does the same.
     */
    @Override
    public int getVideoNotifyDuration() {
        return 0;
    }

    @Override
    public int getArticleNotifyDuration() {
        return 0;
    }

    @Override
    public void queryNoticeInfo(IGetNoticeInfoCallback callback) {

    }

    /**
     * Overload taking a SchemaModel; like the String version it returns false without reading its
     * arguments.
     */
    @Override
    public boolean openSchema(Context activity, SchemaModel schemaModel) {
        return false;
    }

    /**
     * Returns false, and no call made earlier can change this.
     */
    @Override
    public boolean isPendantTaskDone() {
        return false;
    }

    /**
     * The red packet callback is never called.
     */
    @Override
    public void tryShowRedPacket(Context context, IRedCallback iRedCallback) {

    }

    @Override
    public void tryShowPush(Activity context, AbsPushCallback iLuckyCatPushMsgParseCallback) {

    }

    /**
     * result is never invoked, so no IPendantView of type T is created or passed back.
     */
    @Override
    public <T extends IPendantView> void createPendantView(PendantConfig pendantConfig, IPendantViewCreatedCallback<T> result) {
    }

    /**
     * wxCode, wxAppId and wxSecret are discarded, not stored.
     */
    @Override
    public void transmitWxTokenToSDK(String wxCode, String wxAppId, String wxSecret) {
    }

    /**
     * The intent is not read and handler receives no event.
     */
    @Override
    public void handleWXIntent(Context context, Intent intent, IWXAPIEventHandler handler) {
    }

    /**
     * Has nothing to clear, since transmitWxTokenToSDK keeps no token.
     */
    @Override
    public void clearWXTokenCache() {
    }
}
