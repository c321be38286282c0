/*
 * Sends HTTP requests for the video engine and passes the parsed JSON result or an error to a
 * CompletionListener. All instances share one OkHttpClient, derived from NetClient's client with
 * 10-second connect, write and read timeouts. startTask builds the request, resets the status and
 * hands off to _startTask, which marks the task running and enqueues the call on OkHttp's threads.
 * The callbacks and cancel share mStatus under a lock on the class, and while it holds the cancel
 * status the callbacks return without calling the listener.
 */
package com.bytedance.sdk.dp.core.vod.player;

import com.bytedance.sdk.dp.net.NetClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.bytedance.sdk.dp.utils.LG;
import com.ss.ttvideoengine.net.TTVNetClient;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TTPlayerNetwork extends TTVNetClient {

    private static final String TAG = "TTPlayerNetwork";
    private static final MediaType JSON = MediaType.parse("application/json");

    /**
     * Built once, lazily, by the first constructor call and then reused by every instance.
     */
    private static OkHttpClient mClient = null;
    private Call mCall;

    private final static int STATUS_UNKNOWN = 0;
    private final static int STATUS_RUNNING = 1;
    private final static int STATUS_FINISHED = 2;
    private final static int STATUS_CANCEL = 3;
    private final static int HTTP_TIME_OUT = 10;

    /**
     * Per-instance task state, read and written only under the class lock; it moves from unknown
     * to running to finished, or to cancel.
     */
    private int mStatus = STATUS_UNKNOWN;

    public TTPlayerNetwork() {
        super();

        // The outer check skips locking once the client exists; the inner check stops two threads
        // that both passed the outer check from each building a client.
        if (mClient == null) {
            synchronized (TTPlayerNetwork.class) {
                if (mClient == null) {
                    mClient = NetClient.getInstance().getOkHttpClient().newBuilder()
                            .connectTimeout(HTTP_TIME_OUT, TimeUnit.SECONDS)
                            .writeTimeout(HTTP_TIME_OUT, TimeUnit.SECONDS)
                            .readTimeout(HTTP_TIME_OUT, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }

    @Override
    public void startTask(String urlString,
                          Map<String, String> headerMap,
                          JSONObject jsonBody,
                          int method,
                          CompletionListener listener) {
        // Any method value other than 1 leaves the builder with its default GET.
        Request.Builder builder = new Request.Builder().url(urlString);
        if (headerMap != null && headerMap.size() > 0) {
            for (String key : headerMap.keySet()) {
                builder.addHeader(key, headerMap.get(key));
            }
        }

        // method 1 sends the JSON body as a POST request
        if (method == 1) {
            // String.valueOf turns a null jsonBody into the text "null" instead of throwing.
            RequestBody body = RequestBody.create(JSON, String.valueOf(jsonBody));
            builder.post(body);
        }

        synchronized (TTPlayerNetwork.class) {
            // The reset lets a finished instance run a new task, and it also clears an earlier
            // cancel.
            mStatus = STATUS_UNKNOWN;
        }
        _startTask(builder.build(), listener);

    }

    private void _startTask(Request request, CompletionListener listener) {
        synchronized (TTPlayerNetwork.class) {
            // Returning here means the listener is never called for this request.
            if (mStatus == STATUS_CANCEL) {
                return;
            }
            if (mStatus == STATUS_RUNNING) {
                return;
            }
            mStatus = STATUS_RUNNING;
        }

        // Stored so that cancel can abort the call while it is in flight.
        mCall = mClient.newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LG.d(TAG, "onFailure:", e);
                synchronized (TTPlayerNetwork.class) {
                    // A cancelled task drops its failure without calling the listener.
                    if (mStatus == STATUS_CANCEL) {
                        return;
                    }
                    mStatus = STATUS_FINISHED;
                }
                if (listener != null) {
                    listener.onCompletion(null, new com.ss.ttvideoengine.utils.Error("", -9994, e.toString()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                synchronized (TTPlayerNetwork.class) {
                    if (mStatus == STATUS_CANCEL) {
                        return;
                    }
                    mStatus = STATUS_FINISHED;
                }
                ResponseBody body = null;
                try {
                    body = response.body();
                    JSONObject jsonResult = null;
                    String errStr = null;
                    // errStr stays null and errCode stays -1 unless parsing fails or the HTTP
                    // status is not 2xx.
                    int errCode = -1;
                    try {
                        // Reads the whole body; a null body or non-JSON text throws here and is
                        // recorded as a -9994 error.
                        String result = body.string();
                        jsonResult = new JSONObject(result);
                    } catch (Exception e) {
                        LG.e(TAG, "onResponse1: ", e);
                        errStr = e.toString();
                        errCode = -9994;
                    }

                    // The HTTP status overrides a parse error, e.g. a 404 with an HTML page
                    // reports code 404 and the status message rather than the JSON exception.
                    if (!response.isSuccessful()) {
                        errStr = response.message();
                        errCode = response.code();
                    }

                    if (body != null) {
                        body.close();
                    }

                    // jsonResult can be non-null even with an error, e.g. a 500 response whose
                    // body is valid JSON.
                    if (errStr == null) {
                        if (listener != null) {
                            listener.onCompletion(jsonResult, null);
                        }
                    } else {
                        if (listener != null) {
                            listener.onCompletion(jsonResult,
                                    new com.ss.ttvideoengine.utils.Error("", -9994, errCode, errStr));
                        }
                    }
                } catch (Throwable t) {
                    // Closes the body when anything throws, the listener included, then rethrows
                    // to OkHttp.
                    if (body != null) {
                        body.close();
                    }
                    throw t;
                }

            }
        });
    }

    @Override
    public void cancel() {
        synchronized (TTPlayerNetwork.class) {
            // Setting the cancel status first makes any callback that checks the status afterwards
            // return silently; the call itself is then aborted unless it has already been
            // cancelled.
            mStatus = STATUS_CANCEL;
        }
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }
}
