/*
 * Stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk): the ad loader. A load answers on the main
 * thread: it fails when the SDK is not initialised (20002), the code id is empty (20003) or is not a code id (one made
 * of digits only, 20004); otherwise it hands over an ad at once and then reports it cached. No network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class TTAdNative {
    public static final int ERROR_NOT_INITIALIZED = 20002;
    public static final int ERROR_EMPTY_CODE_ID = 20003;
    public static final int ERROR_UNKNOWN_CODE_ID = 20004;

    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                String codeId = adSlot != null ? adSlot.getCodeId() : null;
                int error = check(codeId);
                if (error != 0) {
                    Log.d(TTAdSdk.TAG, "reward video load failed " + error + " codeId=" + codeId);
                    listener.onError(error, message(error, codeId));
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd(adSlot, TTAdSdk.config());
                Log.d(TTAdSdk.TAG, "reward video loaded codeId=" + codeId);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    static int check(String codeId) {
        if (!TTAdSdk.isInitSuccess()) {
            return ERROR_NOT_INITIALIZED;
        }
        if (TextUtils.isEmpty(codeId)) {
            return ERROR_EMPTY_CODE_ID;
        }
        if (!TextUtils.isDigitsOnly(codeId)) {
            return ERROR_UNKNOWN_CODE_ID;
        }
        return 0;
    }

    static String message(int error, String codeId) {
        switch (error) {
            case ERROR_NOT_INITIALIZED:
                return "ad sdk is not initialized";
            case ERROR_EMPTY_CODE_ID:
                return "code id is empty";
            default:
                return "unknown code id: " + codeId;
        }
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
