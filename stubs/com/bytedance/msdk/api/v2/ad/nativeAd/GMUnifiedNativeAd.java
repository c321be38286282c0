/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). The native (express) ad
 * loader: a load hands over as many ads as the slot asks for (1 to 3).
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.core.StandInAd;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(final GMAdSlotNative adSlot, final GMNativeAdLoadCallback callback) {
        final int count = Math.max(1, Math.min(3, adSlot == null ? 1 : adSlot.getAdCount()));
        final List<GMNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ads.add(new GMNativeAd(context, adUnitId, adSlot));
        }
        final int[] pending = {count};
        final AdError[] failure = {null};
        for (GMNativeAd ad : ads) {
            ad.loadAd(new StandInAd.LoadResult() {
                @Override
                public void onLoaded() {
                    done();
                }

                @Override
                public void onFail(AdError error) {
                    failure[0] = error;
                    done();
                }

                private void done() {
                    if (--pending[0] > 0) {
                        return;
                    }
                    if (failure[0] != null) {
                        callback.onAdLoadedFail(failure[0]);
                    } else {
                        callback.onAdLoaded(ads);
                    }
                }
            });
        }
    }
}
