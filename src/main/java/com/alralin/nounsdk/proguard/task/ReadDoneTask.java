/*
 * Reports a finished read to the server, tagging it with a scene type, and passes the result to a
 * TaskCallback on the main thread. run builds a JSON body, makes a blocking request and parses
 * err_no and data. It then posts onSuccess or onError to the main looper, so the network work can
 * run on a worker thread.
 */
package com.alralin.nounsdk.proguard.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alralin.nounsdk.proguard.pendant.SdkContext;

import org.json.JSONObject;

public class ReadDoneTask implements Runnable {

    private TaskCallback callback;
    /**
     * Picks the scene_type sent with the report: true sends 1, false sends 2.
     */
    private boolean sceneFlag;

    public ReadDoneTask(TaskCallback callback, boolean sceneFlag) {
        this.callback = callback;
        this.sceneFlag = sceneFlag;
    }

    @Override
    public void run() {
        Handler mainLoopHandler = new Handler(Looper.getMainLooper());

        try {
            String url = new StringBuilder(SdkContext.getInstance().getToken())
                    .append("task/done/read")
                    .toString();

            JSONObject postData = new JSONObject();
            // Exactly one of the two values is always sent, so scene_type is never missing from
            // the body.
            if (sceneFlag) {
                postData.putOpt("scene_type", 1);
            } else {
                postData.putOpt("scene_type", 2);
            }

            // The reply arrives synchronously, so this runs on the calling thread until the
            // request finishes.
            String content = SdkContext.getInstance().requestWithBody(
                    20480,
                    url,
                    postData);
            // A null or empty reply is reported as error -1 with empty tips.
            if (TextUtils.isEmpty(content)) {
                mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ReadDoneTask.this.callback != null) {
                            ReadDoneTask.this.callback.onError(-1, "");
                        }
                    }
                });
                return;
            }

            JSONObject root = new JSONObject(content);
            // optInt returns 0 when err_no is absent, which counts as success.
            final int errNo = root.optInt("err_no");
            final String errTips = root.optString("err_tips");
            // A nonzero err_no is passed on together with the server's err_tips.
            if (errNo != 0) {
                mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ReadDoneTask.this.callback != null) {
                            ReadDoneTask.this.callback.onError(errNo, errTips);
                        }
                    }
                });
                return;
            }
            final JSONObject data = root.optJSONObject("data");
            // With err_no 0 but no data object, the method returns without notifying the callback.
            if (data == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (ReadDoneTask.this.callback != null) {
                        ReadDoneTask.this.callback.onSuccess(data);
                    }
                }
            });

        } catch (Throwable ex) {
            // Any throwable, including a JSON parse failure, is reported as error -1 with empty
            // tips.
            mainLoopHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ReadDoneTask.this.callback != null) {
                        ReadDoneTask.this.callback.onError(-1, "");
                    }
                }
            });
        }
    }
}
