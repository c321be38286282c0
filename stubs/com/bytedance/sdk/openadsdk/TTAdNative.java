/*
 * Stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk): the ad loader. A load answers on the main
 * thread: it fails when the SDK is not initialised (20002), the code id is empty (20003) or is not a code id (one made
 * of digits only, 20004); otherwise it hands over an ad at once (a video is then reported cached). No network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_NOT_INITIALIZED = 20002;
    public static final int ERROR_EMPTY_CODE_ID = 20003;
    public static final int ERROR_UNKNOWN_CODE_ID = 20004;

    private final Handler main = new Handler(Looper.getMainLooper());

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Runs {@code loaded} on the main thread when the slot's code id can be served, else tells {@code failed}. */
    private void answer(final AdSlot adSlot, final String kind, final ErrorListener failed, final Runnable loaded) {
        main.post(new Runnable() {
            @Override
            public void run() {
                String codeId = adSlot != null ? adSlot.getCodeId() : null;
                int error = check(codeId);
                if (error != 0) {
                    Log.d(TTAdSdk.TAG, kind + " load failed " + error + " codeId=" + codeId);
                    failed.onError(error, message(error, codeId));
                    return;
                }
                Log.d(TTAdSdk.TAG, kind + " loaded codeId=" + codeId);
                loaded.run();
            }
        });
    }

    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        answer(adSlot, "splash", listener, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(adSlot.getCodeId()));
            }
        });
    }

    public void loadBannerExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        answer(adSlot, "banner", listener, new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context,
                        adSlot.getCodeId(), adSlot.getExpressViewWidth(), adSlot.getExpressViewHeight())));
            }
        });
    }

    public void loadFeedAd(final AdSlot adSlot, final FeedAdListener listener) {
        answer(adSlot, "feed", listener, new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, adSlot.getCodeId(),
                        adSlot.getExpressViewWidth(), adSlot.getExpressViewHeight())));
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        answer(adSlot, "full screen video", listener, new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(adSlot.getCodeId()));
                listener.onFullScreenVideoCached();
            }
        });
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

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
