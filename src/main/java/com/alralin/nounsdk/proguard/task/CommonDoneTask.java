/*
 * Reports completion of the task named by taskKey to the server and hands the result to a
 * TaskCallback on the main thread. run makes a blocking request whose JSON body holds task_key,
 * then parses the reply. Every outcome, including any exception, is posted to the main looper
 * rather than called directly. That lets the task run on a worker thread while the callbacks still
 * touch the UI.
 */
package com.alralin.nounsdk.proguard.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alralin.nounsdk.proguard.pendant.SdkContext;

import org.json.JSONObject;

public class CommonDoneTask implements Runnable {

    private TaskCallback callback;
    private String taskKey;

    public CommonDoneTask(TaskCallback callback, String taskKey) {
        this.callback = callback;
        this.taskKey = taskKey;
    }

    @Override
    public void run() {
        // Created before the try block so the catch block can also post the failure.
        Handler mainLoopHandler = new Handler(Looper.getMainLooper());

        try {
            // The value from getToken is the URL prefix, and the path is appended with no
            // separator added.
            String url = new StringBuilder(SdkContext.getInstance().getToken())
                    .append("task/done/common")
                    .toString();

            JSONObject postData = new JSONObject();
            // putOpt skips null values, so a null taskKey sends an empty JSON object.
            postData.putOpt("task_key", taskKey);

            String content = SdkContext.getInstance().requestWithBody(
                    20480,
                    url,
                    postData);
            // A null or empty reply is reported as error code -1 with empty tips.
            if (TextUtils.isEmpty(content)) {
                mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonDoneTask.this.callback != null) {
                            CommonDoneTask.this.callback.onError(-1, "");
                        }
                    }
                });
                return;
            }

            JSONObject root = new JSONObject(content);
            // optInt yields 0 when err_no is absent, so a reply without it counts as success.
            final int errNo = root.optInt("err_no");
            final String errTips = root.optString("err_tips");
            if (errNo != 0) {
                mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonDoneTask.this.callback != null) {
                            CommonDoneTask.this.callback.onError(errNo, errTips);
                        }
                    }
                });
                return;
            }
            final JSONObject data = root.optJSONObject("data");
            // If err_no is 0 but there is no data object, run returns without calling either
            // callback method.
            if (data == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (CommonDoneTask.this.callback != null) {
                        CommonDoneTask.this.callback.onSuccess(data);
                    }
                }
            });

        } catch (Throwable ex) {
            // Any throwable, such as a malformed JSON reply, ends up here as error -1 with empty
            // tips.
            mainLoopHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (CommonDoneTask.this.callback != null) {
                        CommonDoneTask.this.callback.onError(-1, "");
                    }
                }
            });
        }
    }
}
