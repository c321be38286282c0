package com.bytedance.ug.sdk.luckycat.api.callback;

import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra;
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView;

import org.json.JSONObject;

import java.util.Map;

import kotlin.Pair;

public abstract class IGoRewardCallback {
    public static final Pair<Integer, String> CODE_USER_CANCEL = new Pair<>(-10001, "user cancel");
    public static final Pair<Integer, String> CODE_CONTEXT_ILLEGAL = new Pair<>(-10002, "context illegal");

    public void onSuccess(JSONObject data, IExposeView exposeView) {
    }

    public void onFail(int code, String msg) {
    }

    public void onRewardEvent(int resultCode) {
    }

    public void provideExpectReward(Map<String, TaskExtra> expectReward, ITaskExtraCallback callback) {
        callback.setTaskExtra(expectReward.get("cpm"));
    }
}
