/*
 * Loads native express ads through the SDK's NativeExpressAD and hands them to the
 * ICBNativeExpressAd base as YlhNativeExpressAdView wrappers. loadAd picks the requested size with
 * buildAdSize and asks for adCount ads. A listener created for each load keeps a map from each SDK
 * view to its wrapper. Later per-view SDK events (render, exposure, click, close) are looked up in
 * that map and forwarded to the matching wrapper, and on render success measureAdSize works out
 * the size to report.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YlhNativeExpressAd extends ICBNativeExpressAd {
    /**
     * Used in logs and as the prefix of each wrapper's id.
     */
    private String ritId;

    @Override
    protected void loadInThread(Context context, Object params) {
        loadAd(context, (CBNativeExpressAdRequestBean) params);
    }

    protected void loadAd(Context context, final CBNativeExpressAdRequestBean params) {
        ritId = params.ritId;
        log("start load expectWidth = " + params.expectWidth + " expectHeight = " + params.expectHeight + " adCount = " + params.adCount);
        NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {

            // Belongs to this one load's listener, so views from different loads never share a
            // map; entries leave it only on close.
            private Map<NativeExpressADView, CBLGNativeExpressAdView> adViewMap = new HashMap<>();

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                log("onADLoaded");
                List<CBLGNativeExpressAdView> list = new ArrayList<>();
                if (adList != null) {
                    // The index counts only non-null ads, so a list [a, null, b] yields ids
                    // ritId_0 and ritId_1.
                    int i = 0;
                    for (NativeExpressADView ad : adList) {
                        if (ad == null) continue;
                        YlhNativeExpressAdView adView = new YlhNativeExpressAdView(ad, ritId + "_" + (i++));
                        adViewMap.put(ad, adView);
                        list.add(adView);
                    }
                }
                // The logged size includes null entries, so it can exceed the number of wrappers
                // passed on.
                log("onADLoaded size = " + (adList != null ? adList.size() : 0));
                // Called even when the list is empty or adList was null.
                callAdLoaded(list);
            }

            @Override
            public void onRenderFail(NativeExpressADView ad) {
                log("onRenderFail");
                // Events for views not in the map, such as ones already closed, are dropped.
                CBLGNativeExpressAdView adView = adViewMap.get(ad);
                if (adView != null) {
                    adView.callNativeRenderFail(ad, CBAdErrorCode.RENDER_FAIL.msg, CBAdErrorCode.RENDER_FAIL.code);
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView ad) {
                log("onRenderSuccess");
                CBLGNativeExpressAdView adView = adViewMap.get(ad);
                if (adView != null) {
                    ADSize adSize = measureAdSize(params, ad);
                    adView.callNativeRenderSuccess(adSize.getWidth(), adSize.getHeight());
                }
            }

            @Override
            public void onADExposure(NativeExpressADView ad) {
                log("onADExposure");
                CBLGNativeExpressAdView adView = adViewMap.get(ad);
                if (adView != null) {
                    adView.callNativeAdShow();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView ad) {
                log("onADClicked");
                CBLGNativeExpressAdView adView = adViewMap.get(ad);
                if (adView != null) {
                    adView.callNativeAdClick();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView ad) {
                log("onADClosed");
                CBLGNativeExpressAdView adView = adViewMap.get(ad);
                if (adView != null) {
                    // The wrapper is destroyed before its entry is removed, and removal runs even
                    // when no wrapper was found.
                    adView.onDestroy();
                }
                adViewMap.remove(ad);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView ad) {
                log("onADLeftApplication");
            }

            @Override
            public void onNoAD(AdError adError) {
                log("onNoAD");
                if (adError != null) {
                    callAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                } else {
                    callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad");
                }
            }
        };
        NativeExpressAD mAdManager = new NativeExpressAD(context, buildAdSize(params), params.ritId, adListener);
        // adCount goes straight to the SDK with no range check here.
        mAdManager.loadAD(params.adCount);
    }

    /**
     * Width 300 with height 0 gives (300, AUTO_HEIGHT), and 300 by 200 is used as is. Any
     * non-positive width, such as 0 by 200, keeps the full-width default with a height of -1.
     */
    private ADSize buildAdSize(CBNativeExpressAdRequestBean params) {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, -1);
        if (params.expectWidth > 0 && params.expectHeight <= 0) {
            adSize = new ADSize(params.expectWidth, ADSize.AUTO_HEIGHT);
        } else if (params.expectWidth > 0 && params.expectHeight > 0) {
            adSize = new ADSize(params.expectWidth, params.expectHeight);
        }
        return adSize;
    }

    /**
     * Reports the view's measured aspect ratio scaled to a chosen width. With both expected sizes
     * set, such as 300 by 200, the view is measured exactly at that size, and a 600 by 400 measure
     * gives 300 by 300*400/600 = 200. Otherwise the view is measured at width 1080 and at most
     * 1920 high, and the width used is expectWidth if positive, else the measured width. For
     * example, expectWidth 540 with a 1080 by 600 measure gives 540 by 300. Any throwable leaves
     * the FULL_WIDTH, AUTO_HEIGHT default.
     */
    private ADSize measureAdSize(CBNativeExpressAdRequestBean params, NativeExpressADView nativeExpressADView) {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        try {
            if (params.expectWidth > 0 && params.expectHeight > 0) {
                int widthMS = View.MeasureSpec.makeMeasureSpec(params.expectWidth, View.MeasureSpec.EXACTLY);
                int heightMS = View.MeasureSpec.makeMeasureSpec(params.expectHeight, View.MeasureSpec.EXACTLY);
                nativeExpressADView.measure(widthMS, heightMS);
                int width = nativeExpressADView.getMeasuredWidth();
                int height = nativeExpressADView.getMeasuredHeight();
                adSize = new ADSize(params.expectWidth, (int) (params.expectWidth * 1.0 * height / width));
                log("measureAd 1 measureWidth = " + width + " measureHeight = " + height);
                log("measureAd 1 ExactlyWidth = " + adSize.getWidth() + " ExactlyHeight = " + adSize.getHeight());
            } else {
                //尝试计算需要的宽、高
                //效果图 match_parent wrap_content
                //计算测量的宽高
                int widthMS = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
                int heightMS = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST);
                nativeExpressADView.measure(widthMS, heightMS);
                int width = nativeExpressADView.getMeasuredWidth();
                int height = nativeExpressADView.getMeasuredHeight();
                //重新计算适应自适应的高
                int targetWidth = params.expectWidth > 0 ? params.expectWidth : width;
                adSize = new ADSize(targetWidth, (int) (targetWidth * 1.0 * height / width));
                log("measureAd 2 measureWidth = " + width + " measureHeight = " + height);
                log("measureAd 2 ExactlyWidth = " + adSize.getWidth() + " AutoHeight = " + adSize.getHeight());
            }
        } catch (Throwable t) {
            log("measureAd fail \n" + Log.getStackTraceString(t));
        }
        return adSize;
    }

    private void log(String msg) {
        YlhLogger.log("YLHNativeExpressAd", ritId, msg);
    }


}
