/*
 * Provides the shared load and show flow for one ad slot identified by a code id, while subclasses
 * supply the network-specific doLoad, doShow, isReady and getAdType. loadAd passes a call through
 * a 1000 ms repeat guard, an already-ready check, a null-activity check and an in-progress check.
 * Only then does it call doLoad, with a wrapper listener that clears the loading flag and forwards
 * the result to the caller's listener and to the optional status timer. showAd applies the same
 * repeat guard and then hands off to doShow. Subclasses call markShowing when the ad appears and
 * onShowSuccess when a show ends, which clears the flag and starts loading the next ad.
 */
package com.ss.union.game.sdk.ad.opt.ad;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.opt.callback.AdShowCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBase;
import com.ss.union.game.sdk.ad.opt.timer.AdCacheCheckTimer;
import com.ss.union.game.sdk.ad.opt.util.AdLogger;
import com.ss.union.game.sdk.core.base.adn_check.AdNetCheckManager;

/**
 * 广告基类
 */
public abstract class AdBase<T extends LGOptMediationAdRequestBase, L extends AdShowCallback> {

    private String codeId;
    private boolean loading;
    private boolean showing;

    /**
     * Caller's listener for the load in flight. The wrapper passed to doLoad reads this field when
     * results arrive, so whatever listener it holds at that moment is notified; it is not cleared
     * after a load completes.
     */
    private AdLoadListener loadListener;
    /**
     * Minimum gap, in milliseconds, between accepted loadAd calls and between accepted showAd
     * calls.
     */
    private static final int REPEAT_INTERVAL_MS = 1000;
    private long lastLoadTime = 0L;
    /**
     * Created lazily by startStatusCheck and null until then, so load results reach the timer only
     * once checking has started.
     */
    private AdCacheCheckTimer statusTimer;
    private long lastShowTime = 0L;

    public AdBase(String codeId) {
        this.codeId = codeId;
        this.loading = false;
        this.showing = false;
    }

    /**
     * 加载广告
     *
     * @param activity 上下文
     * @param listener 监听
     */
    public final void loadAd(Activity activity, AdLoadListener listener) {
        AdLogger.log(codeId, "LGOptAdBase start load ad");
        AdEventReporter.reportLoad(codeId, getAdType());
        // Runs before the ready and activity checks, so every accepted call, even one that returns
        // early below, restarts the 1000 ms window.
        if (isRepeatLoad()) {
            AdLogger.log(codeId, "LGOptAdBase load ad failure, repeat click");
            AdEventReporter.reportLoadRepeat(codeId, getAdType(), 2);
            if (listener != null) {
                listener.onFailure(-99990, "repeat click");
            }
            return;
        }
        // An ad already held counts as success with fromCache true, and no new request is made.
        if (isReady()) {
            AdLogger.log(codeId, "LGOptAdBase load ad success, ad isReady = true");
            if (listener != null) {
                listener.onSuccess(true);
            }
            return;
        }
        if (activity == null) {
            AdLogger.log(codeId, "LGOptAdBase load ad failure, activity is null");
            if (listener != null) {
                listener.onFailure(AdEventReporter.ERR_ACTIVITY_NULL, "传入Activity为空");
            }
            return;
        }
        // A second caller during a load takes over the result only if the first load had no
        // listener; otherwise it is refused, so at most one caller's listener receives each
        // result.
        if (isLoading()) {
            AdEventReporter.reportLoadRepeat(codeId, getAdType(), 1);
            if (this.loadListener == null) {
                AdLogger.log(codeId, "LGOptAdBase load ad failure, ad is loading and mOutLoadListener = null");
                this.loadListener = listener;
            } else {
                AdLogger.log(codeId, "LGOptAdBase load ad failure, ad is loading and mOutLoadListener != null");
                if (listener != null) {
                    listener.onFailure(-99990, "ad is loading");
                }
            }
            return;
        }
        // Both are set before doLoad because a subclass may report failure synchronously, as the
        // banner size check does; setting loading afterwards would leave it stuck at true.
        this.loadListener = listener;
        loading = true;
        doLoad(codeId, activity, new AdLoadListener() {

            // 加载广告开始回调
            @Override
            public void onRequestStart() {
                AdLogger.log(codeId, "LGOptAdBase start request m load ad");
                if (loadListener != null) {
                    loadListener.onRequestStart();
                }
            }

            // 加载失败回调
            @Override
            public void onFailure(int code, String msg) {
                AdLogger.log(codeId, "LGOptAdBase load ad failure code = " + code + " msg = " + msg);
                onLoadFailure(code, msg);
            }

            // 加载成功回调
            @Override
            public void onSuccess(boolean fromCache) {
                AdLogger.log(codeId, "LGOptAdBase load ad success");
                onLoadSuccess(fromCache);
                AdNetCheckManager.init();
            }
        });
    }

    /**
     * 显示广告
     *
     * @param request 广告请求参数
     * @param outCallback 回调
     */
    public final void showAd(T request, L outCallback) {
        AdLogger.log(codeId, "LGOptAdBase start show ad");
        AdEventReporter.reportShow(codeId, getAdType());
        // The showing flag is not checked here, so a second show more than 1000 ms after the first
        // goes straight to doShow.
        if (isRepeatShow()) {
            AdLogger.log(codeId, "LGOptAdBase show ad failure, repeat click");
            AdEventReporter.reportShowRepeat(codeId, getAdType(), 2);
            if (outCallback != null) {
                outCallback.onShowFailed(-99997, "repeat click");
            }
            return;
        }
        doShow(codeId, request, outCallback);
    }

    /**
     * 开始广告状态定时检测
     */
    public final void startStatusCheck(){
        AdLogger.log(codeId, "LGOptAdBase openAdStatusTimerCheck");
        // Only the first call creates and starts the timer; later calls just log.
        if (statusTimer == null) {
            statusTimer = new AdCacheCheckTimer<>(this);
            statusTimer.start();
        }
    }

    /**
     * Clears loading before notifying the listener and timer, so isLoading already reads false
     * inside their callbacks.
     */
    private void onLoadSuccess(boolean fromCache) {
        loading = false;
        // 通知回调加载成功
        if (loadListener != null) {
            loadListener.onSuccess(fromCache);
        }
        if (statusTimer != null) {
            statusTimer.onAdLoadSuccess();
        }
    }

    /**
     * Failure counterpart of onLoadSuccess; the loading flag is cleared first for the same reason.
     */
    private void onLoadFailure(int code, String msg) {
        loading = false;
        // 通知回调加载失败
        if (loadListener != null) {
            loadListener.onFailure(code, msg);
        }
        if (statusTimer != null) {
            statusTimer.onAdLoadFailure(code, msg);
        }
    }

    /**
     * Called by subclasses from their ad-shown callback; isShowing reports true from then until
     * onShowSuccess.
     */
    protected void markShowing() {
        showing = true;
    }

    /**
     * Subclasses call this once per show when it ends, whether by close, skip or failure. The
     * reload is subject to the repeat guard and to the null-activity check. If it goes ahead,
     * loadListener becomes null, so no outer caller hears its result.
     */
    protected void onShowSuccess(T request) {
        AdLogger.log(codeId, "LGOptAdBase show ad success");
        showing = false;
        // 重新请求加载下一次广告
        loadAd(request.activity, null);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isShowing() {
        return showing;
    }

    public String getCodeId() {
        return codeId;
    }

    /**
     * Returns true when the last accepted call was under 1000 ms ago, and only accepted calls move
     * the timestamp. Example: calls at 0, 500 and 1200 ms are accepted, rejected and accepted,
     * because the 500 ms call left the stamp at 0.
     */
    private boolean isRepeatLoad() {
        if (System.currentTimeMillis() - lastLoadTime < REPEAT_INTERVAL_MS) {
            return true;
        }
        lastLoadTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Same rule as isRepeatLoad but with its own timestamp, so loads and shows do not block each
     * other.
     */
    private boolean isRepeatShow() {
        if (System.currentTimeMillis() - lastShowTime < REPEAT_INTERVAL_MS) {
            return true;
        }
        lastShowTime = System.currentTimeMillis();
        return false;
    }

    /**
     * 广告加载回调
     */
    public interface AdLoadListener {

        /**
         * 广告加载启动回调
         */
        void onRequestStart();

        /**
         * 广告加载失败回调
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onFailure(int code, String msg);

        /**
         * 广告加载成功回调
         *
         * @param fromCache 是否为已加载好的广告
         */
        void onSuccess(boolean fromCache);
    }

    /**
     * 是否已经加载好广告
     *
     * @return 是否已经加载好广告
     */
    public abstract boolean isReady();

    /**
     * 广告类型
     */
    public abstract String getAdType();

    /**
     * 加载广告
     *
     * @param activity 上下文
     * @param listener 监听
     */
    protected abstract void doLoad(String codeId, Activity activity, AdLoadListener listener);

    /**
     * 显示广告
     *
     * @param outCallback 回调
     */
    protected abstract void doShow(String codeId, T request, L outCallback);
}
