/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). What every custom
 * network adapter shares: the load result it reports (with its bid price in client bidding), the bid result the
 * mediation hands back, the lifecycle. Client bidding (bidding type 1) is what the mediation asks of a custom adapter.
 */
package com.bytedance.msdk.api.v2.ad.custom;

import android.util.Log;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import java.util.Map;

public abstract class GMCustomBaseAdapter {
    protected int biddingType = 1;
    private boolean loaded;
    private double bidPrice = -1;
    private GMCustomAdError loadError;
    private Boolean bidWin;

    public int getBiddingType() {
        return biddingType;
    }

    public void callLoadSuccess() {
        loaded = true;
        Log.d(GMMediationAdSdk.TAG, getClass().getSimpleName() + " custom load success");
    }

    public void callLoadSuccess(double price) {
        bidPrice = price;
        callLoadSuccess();
    }

    public void callLoadFail(GMCustomAdError error) {
        loadError = error;
        Log.d(GMMediationAdSdk.TAG, getClass().getSimpleName() + " custom load fail " + error);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public GMCustomAdError getLoadError() {
        return loadError;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        bidWin = win;
    }

    public Boolean getBidWin() {
        return bidWin;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
