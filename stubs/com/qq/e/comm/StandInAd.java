/*
 * Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry). What every ad of
 * the stand-in shares: a load answers on the main thread and fails when the SDK is not initialised (6000) or the
 * placement id is not made of digits (5004); a loaded ad has an eCPM (in cents) made from its placement id, is valid
 * until shown or destroyed, and keeps the bid results it was sent (win or loss, with their parameters).
 */
package com.qq.e.comm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class StandInAd {
    public static final String TAG = "GDTStandIn";
    /** every bid result sent, "win <posId> <params>" or "loss <posId> <params>", in order */
    public static final List<String> NOTICES = new CopyOnWriteArrayList<>();
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String posId;
    protected boolean loaded;
    protected boolean shown;
    protected boolean destroyed;

    protected StandInAd(String posId) {
        this.posId = posId;
    }

    public static int ecpmOf(String posId) {
        return 1000 + (posId == null ? 0 : (posId.hashCode() & 0x7fffffff) % 9000);
    }

    public interface Result {
        void onLoaded();

        void onError(AdError error);
    }

    public final void load(final Result result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!GDTAdSdk.isInitialized()) {
                    result.onError(new AdError(6000, "sdk not initialized"));
                } else if (TextUtils.isEmpty(posId) || !TextUtils.isDigitsOnly(posId)) {
                    result.onError(new AdError(5004, "no ad for placement " + posId));
                } else {
                    loaded = true;
                    Log.d(TAG, "loaded " + posId + " ecpm=" + getECPM());
                    result.onLoaded();
                }
            }
        });
    }

    public int getECPM() {
        return loaded ? ecpmOf(posId) : -1;
    }

    public boolean isValid() {
        return loaded && !shown && !destroyed;
    }

    public void sendWinNotification(Map<String, Object> params) {
        NOTICES.add("win " + posId + " " + params);
    }

    public void sendLossNotification(Map<String, Object> params) {
        NOTICES.add("loss " + posId + " " + params);
    }

    public void destroy() {
        destroyed = true;
    }
}
