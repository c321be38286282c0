/*
 * A flow listener that times each init item with InitTime, using the item's toString as the key,
 * and logs real, ignored and total time when the item ends. When the whole flow ends, it logs the
 * overall init timing and reports success to SDKInitController with the AppLog ids.
 */
package com.ss.union.game.sdk.core.base.init.listener;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.common.util.flow.FlowList;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

public class InitTimeLogListener extends FlowList.FlowListenerAdapter {
    @Override
    public void onItemStart(FlowItem item) {
        // Start and end are keyed by toString, so each item needs a distinct name, such as
        // "AppConfigInit" or "PermissionInit".
        InitTime.getInstance().start(item.toString());
    }

    @Override
    public void onItemFinish(FlowItem item) {
        InitTime.getInstance().end(item.toString());
        // 该模块总耗时
        long totalTime = InitTime.getInstance().totalTime(item.toString());
        // 该模块忽略耗时
        long ignoreTime = InitTime.getInstance().ignoreTime(item.toString());
        // 该模块真实初始化时间
        long realTime = InitTime.getInstance().realTime(item.toString());
        LogUtils.log("LG_Init（初始化模块）", item + "模块初始化完成" + "---realTime:" + formatDuration(realTime) + "---ignoreTime=" + formatDuration(ignoreTime) + "---totalTime=" + formatDuration(totalTime));
    }

    @Override
    public void onFinish() {
        // 从CoreInit开始到当前耗时
        long currentInitTotalTime = InitTime.getInstance().currentInitTotalTime();
        // 计算从CoreInit开始到当前忽略耗时
        long currentInitIgnoreTime = InitTime.getInstance().currentInitIgnoreTime();
        //计算初始化时间
        LogUtils.log("LG_Init（初始化模块）", "初始化完成" + "---SDK真正初始化时间:" + formatDuration(InitTime.getInstance().currentInitRealTime()) + "---ignoreTime=" + formatDuration(currentInitIgnoreTime) + "---totalTime=" + formatDuration(currentInitTotalTime));

        // Success is reported only once the whole flow has finished, using the AppLog device,
        // install, ssid and user unique ids read at that moment.
        SDKInitController.sdkInitSuccess(AppLog.getDid(), AppLog.getIid(), AppLog.getSsid(), AppLog.getUserUniqueID());
    }

    /**
     * Below 1000 ms gives milliseconds, for example 999 becomes "999ms". Below 60 whole seconds
     * gives seconds, for example 1500 becomes "1.5s". Otherwise it gives minutes, for example
     * 90000 becomes "1.5m".
     */
    private static String formatDuration(long duration) {
        if (duration < 1_000L) {
            return duration + "ms（毫秒）";
        }
        long second = duration / 1_000L;
        if (second < 60L) {
            return duration / 1_000.f + "s（秒）";
        }
        return duration / 60_000.f + "m (分钟)";
    }
}
