/*
 * Fetches the process bar widget data from the server and delivers it to a ProcessBarCallback on
 * the main thread. run makes a bodiless request, checks err_no and posts either onSuccess with the
 * data object or onError. Posting through the main looper lets the request run off the main thread
 * while the callbacks stay on it.
 */
package com.alralin.nounsdk.proguard.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alralin.nounsdk.proguard.pendant.SdkContext;

import org.json.JSONObject;

public class ProcessBarTask implements Runnable {

    /**
     * Has the same two methods as TaskCallback, and both are always invoked on the main thread.
     */
    public interface ProcessBarCallback {

        void onSuccess(JSONObject data);

        void onError(int errNo, String errTips);
    }

    private ProcessBarCallback callback;

    public ProcessBarTask(ProcessBarCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Handler mainLoopHandler = new Handler(Looper.getMainLooper());

        try {
            String url = new StringBuilder(SdkContext.getInstance().getToken())
                    .append("widget/process_bar")
                    .toString();

            // Unlike the task reports, this call sends no request body.
            String content = SdkContext.getInstance().request(
                    20480,
                    url);
            // A null or empty reply becomes onError(-1, "").
            if (TextUtils.isEmpty(content)) {
                mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ProcessBarTask.this.callback != null) {
                            ProcessBarTask.this.callback.onError(-1, "");
                        }
                    }
                });
                return;
            }

            JSONObject root = new JSONObject(content);
            // A missing err_no reads as 0, so the reply is treated as successful.
            final int errNo = root.optInt("err_no");
            final String errTips = root.optString("err_tips");
            // This error path reports the server's err_no with empty tips.
            if (errNo != 0) {
                mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ProcessBarTask.this.callback != null) {
                            ProcessBarTask.this.callback.onError(errNo, "");
                        }
                    }
                });
                return;
            }
            final JSONObject data = root.optJSONObject("data");
            // A successful reply with no data object produces no callback at all.
            if (data == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (ProcessBarTask.this.callback != null) {
                        ProcessBarTask.this.callback.onSuccess(data);
                    }
                }
            });

        } catch (Throwable ex) {
            // Parse errors and any other throwable become onError(-1, "") on the main thread.
            mainLoopHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ProcessBarTask.this.callback != null) {
                        ProcessBarTask.this.callback.onError(-1, "");
                    }
                }
            });
        }
    }
}
