package com.bytedance.ug.sdk.luckycat.api.callback;

import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra;

public interface ITaskExtraCallback {
    void setTaskExtra(TaskExtra taskExtra);
}
