/*
 * Shows one ad for a request. It first takes a ready cached ad for the request's rit id. Otherwise
 * it loads the cached normal ad and a configured fallback ad through an AsyncFlowList with a
 * timeout, and shows whichever item the list reports as finished successfully. Subclasses supply
 * the ad lookups, the show step and the type string used in event reports. show is the entry
 * point; it stores the listener before any load so the async callbacks can reach it, and failure
 * or timeout ends in onShowFailed on that listener.
 */
package com.ss.union.game.sdk.ad.opt.show;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.opt.ad.AdBase;
import com.ss.union.game.sdk.ad.opt.callback.AdShowCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBase;
import com.ss.union.game.sdk.ad.opt.util.AdLogger;
import com.ss.union.game.sdk.common.util.flow.AsyncFlowItem;
import com.ss.union.game.sdk.common.util.flow.AsyncFlowList;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

public abstract class AdShowBase<T extends AdBase, M extends LGOptMediationAdRequestBase, L extends AdShowCallback> {
    protected M request;
    /**
     * The flow callbacks read this field when they fire rather than capturing it at start, so it
     * must be set before loadAd runs.
     */
    private L listener;

    public AdShowBase(M request) {
        this.request = request;
    }

    /**
     * This is final, so every subclass goes through the cache check and the load flow. A second
     * call replaces the listener that the still-pending callbacks of the first call will read.
     */
    public final void show(L l) {
        this.listener = l;
        loadAd();
    }

    private void loadAd() {
        T normalAd = getNormalAd();
        // On the fast path, a normal ad that is already ready is shown synchronously, and no load
        // flow is started or reported.
        if (normalAd != null && normalAd.isReady()) {
            AdLogger.log(request.ritId, "LGOptAdShowBase get normal ad from cache, and isReady = true");
            showAd(normalAd, listener);
            return;
        }
        // From here on the request counts as a cache miss. A normal ad that exists but is not
        // ready is still queued so it can finish loading. Null ads are skipped, so the list holds
        // zero, one or two items.
        AdEventReporter.reportRequestNoCache(request.ritId, getAdType());
        T fallbackAd = getFallbackAd();
        AsyncFlowList<AdLoadItem<T>> asyncFlowList = new AsyncFlowList();
        if (normalAd != null) {
            asyncFlowList.async(new AdLoadItem<>(request.activity, normalAd));
        } else {
            AdLogger.log(request.ritId, "LGOptAdShowBase async normalAd failure, normalAd = null");
        }
        if (fallbackAd != null) {
            asyncFlowList.async(new AdLoadItem<>(request.activity, fallbackAd));
        } else {
            AdLogger.log(request.ritId, "LGOptAdShowBase async fallbackAd failure, fallbackAd = null");
        }
        // On both failure and timeout the caller gets the same code -99999 and the same message;
        // only the reported reason differs.
        asyncFlowList.timeoutS(LGOptAdConfigManager.getInstance().getAdTimeOut())
                .start(new AsyncFlowList.IAsyncFlowListener() {
                    @Override
                    public void onFinishSuccess(AsyncFlowItem item) {
                        // The cast holds because only AdLoadItem instances are added to this list.
                        handleLoaded((AdLoadItem) item);
                    }

                    public void handleLoaded(AdLoadItem<T> item) {
                        T ad = item.ad;
                        AdLogger.log(request.ritId, "LGOptAdShowBase ad load success,real ritId = " + ad.getCodeId());
                        showAd(ad, listener);
                    }

                    @Override
                    public void onFinishFailure() {
                        AdLogger.log(request.ritId, "LGOptAdShowBase ad load failure, all ad load fail");
                        AdEventReporter.reportSdkLoadFailure(request.ritId, getAdType(),"-99990", "all ad load failure");
                        listener.onShowFailed(-99999, "all ad load failure");
                    }

                    @Override
                    public void onFinishTimeout() {
                        AdLogger.log(request.ritId, "LGOptAdShowBase ad load failure, ad load time out");
                        // Only ads still loading when the timer fires get a per-ad timeout report,
                        // keyed by their own code id rather than the request's rit id.
                        if (normalAd != null && normalAd.isLoading()) {
                            AdEventReporter.reportLoadTimeout(normalAd.getCodeId(), getAdType());
                        }
                        if (fallbackAd != null && fallbackAd.isLoading()) {
                            AdEventReporter.reportLoadTimeout(fallbackAd.getCodeId(), getAdType());
                        }
                        AdEventReporter.reportSdkLoadFailure(request.ritId, getAdType(),"-99990", "ad load timeout");
                        listener.onShowFailed(-99999, "all ad load failure");
                    }
                });
    }

    /**
     * Adapts one AdBase load to the flow. The ad's load listener is turned into finishSuccess or
     * finishFailure, which decides which outcome callback the list fires.
     */
    private static class AdLoadItem<T extends AdBase> extends AsyncFlowItem {
        private T ad;
        private Activity activity;

        public AdLoadItem(Activity activity, T ad) {
            this.activity = activity;
            this.ad = ad;
        }

        @Override
        public void doIt() {
            T ad = this.ad;
            if (ad != null) {
                AdLogger.log(ad.getCodeId(), "LGOptAdShowBase start request load ad");
                this.ad.loadAd(activity, new AdBase.AdLoadListener() {

                    @Override
                    public void onRequestStart() {
                        AdLogger.log(ad.getCodeId(), "LGOptAdShowBase start request m load ad");
                        AdEventReporter.reportLoadNoCache(ad.getCodeId(), ad.getAdType());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        AdLogger.log(ad.getCodeId(), "LGOptAdShowBase load ad failure code = " + code + " msg = " + message);
                        finishFailure();
                    }

                    @Override
                    public void onSuccess(boolean isCache) {
                        // Only a fresh load (isCache false) gets a load-result report.
                        if (!isCache) {
                            AdEventReporter.reportLoadResult(ad.getCodeId(), ad.getAdType());
                        }
                        AdLogger.log(ad.getCodeId(), "LGOptAdShowBase load ad success, isCache = " + isCache);
                        finishSuccess();
                    }
                });
            } else {
                // loadAd never queues a null ad, so this branch only guards the item itself; it
                // fails at once so the flow still gets an outcome.
                AdLogger.log("AdLoadItem", "load ad failure, mAd is null");
                finishFailure();
            }
        }
    }

    /**
     * The type name passed to every AdEventReporter call in the flow.
     */
    protected abstract String getAdType();

    protected abstract T getNormalAd();

    /**
     * This may return null, in which case the flow runs with the normal ad alone.
     */
    protected abstract T getFallbackAd();

    protected abstract void showAd(T ad, L l);

    /**
     * Shows through the DIY shower instead of the preload cache and load flow.
     */
    protected abstract void showWithRequest(M request, L l);

}
