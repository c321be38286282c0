/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). What every ad of the stand-in shares: a load answers on
 * the main thread and fails when the SDK is not initialised (20002), the ad unit id is empty (20003) or is not an ad
 * unit id (one made of digits only, 20004); a loaded ad has an eCPM made from its ad unit id (in cents, 10 to 100
 * yuan), and reports it as its show eCPM once shown.
 */
package com.bytedance.msdk.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class StandInAd {
    public static final int ERROR_NOT_INITIALIZED = 20002;
    public static final int ERROR_EMPTY_AD_UNIT_ID = 20003;
    public static final int ERROR_UNKNOWN_AD_UNIT_ID = 20004;
    public static final int ERROR_NOT_READY = 20005;
    public static final int ERROR_NO_ACTIVITY = 20006;
    public static final String ADN_NAME = "pangle";

    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String adUnitId;
    private final String ritType;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    protected StandInAd(String adUnitId, String ritType) {
        this.adUnitId = adUnitId;
        this.ritType = ritType;
    }

    public interface LoadResult {
        void onLoaded();

        void onFail(AdError error);
    }

    protected final void load(final LoadResult result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                AdError error = check(adUnitId);
                if (error != null) {
                    Log.d(GMMediationAdSdk.TAG, ritType + " load failed " + error);
                    result.onFail(error);
                    return;
                }
                loaded = true;
                Log.d(GMMediationAdSdk.TAG, ritType + " loaded " + adUnitId + " ecpm=" + ecpm());
                result.onLoaded();
            }
        });
    }

    public static AdError check(String adUnitId) {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            return new AdError(ERROR_NOT_INITIALIZED, "ad sdk is not initialized");
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return new AdError(ERROR_EMPTY_AD_UNIT_ID, "ad unit id is empty");
        }
        if (!TextUtils.isDigitsOnly(adUnitId)) {
            return new AdError(ERROR_UNKNOWN_AD_UNIT_ID, "unknown ad unit id: " + adUnitId);
        }
        return null;
    }

    /** Checks that the ad can be shown; marks it shown when it can. */
    protected final AdError startShow() {
        if (!loaded || destroyed) {
            return new AdError(ERROR_NOT_READY, "ad is not loaded");
        }
        shown = true;
        return null;
    }

    public boolean isReady() {
        return loaded && !shown && !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    protected final String ecpm() {
        int cents = 1000 + (adUnitId == null ? 0 : (adUnitId.hashCode() & 0x7fffffff) % 9000);
        return String.valueOf(cents);
    }

    public String getPreEcpm() {
        return loaded ? ecpm() : "";
    }

    public GMAdEcpmInfo getShowEcpm() {
        return shown ? new GMAdEcpmInfo(ADN_NAME, adUnitId, ecpm(), ritType) : null;
    }

    /** After the show: get_show_ecpm_info, the show's ad info as JSON text. */
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        if (shown) {
            try {
                JSONObject json = new JSONObject();
                json.put("adn_name", ADN_NAME);
                json.put("slot_id", adUnitId);
                json.put("ecpm", ecpm());
                json.put("ad_rit_type", ritType);
                info.put("get_show_ecpm_info", json.toString());
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    protected static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
