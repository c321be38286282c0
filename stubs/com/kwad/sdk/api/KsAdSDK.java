/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served by any registry). Initialisation with
 * the media's app id and the load manager; the ads load only after init. A loaded ad has an eCPM (in cents) made from
 * its position id; every bid result sent is kept in NOTICES ("win <posId> <ecpm>" / "loss <posId> <status> <winEcpm>").
 * The load manager comes from the SDK object in the static IKsAdSDK field (getAdManager), with getSDKVersion and
 * getAppId, as the ohayoo SDK's ad-network check (KsCheck) reads them.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KsAdSDK {
    public static final List<String> NOTICES = new CopyOnWriteArrayList<>();
    private static volatile String appId;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, String appId) {
        if (context != null && !TextUtils.isEmpty(appId)) {
            KsAdSDK.appId = appId;
            com.kwad.sdk.KsAdSDKImpl.get().init(context);
        }
    }

    public static int ecpmOf(long posId) {
        return 1000 + (Long.valueOf(posId).hashCode() & 0x7fffffff) % 9000;
    }

    public interface IKsAdSDK {
        KsLoadManager getAdManager();
    }

    private static IKsAdSDK sdk = new IKsAdSDK() {
        @Override
        public KsLoadManager getAdManager() {
            return newLoadManager();
        }
    };

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static String getAppId() {
        return appId;
    }

    public static KsLoadManager getLoadManager() {
        return appId == null ? null : sdk.getAdManager();
    }

    private static KsLoadManager newLoadManager() {
        return new KsLoadManager() {
            @Override
            public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scene.getPosId() <= 0) {
                            listener.onError(40003, "no ad for position " + scene.getPosId());
                            return;
                        }
                        List<KsRewardVideoAd> ads = Collections.<KsRewardVideoAd>singletonList(new StandInRewardVideoAd(scene.getPosId()));
                        listener.onRewardVideoResult(ads);
                        listener.onRewardVideoAdLoad(ads);
                    }
                });
            }

            @Override
            public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scene.getPosId() <= 0) {
                            listener.onError(40003, "no ad for position " + scene.getPosId());
                            return;
                        }
                        listener.onDrawAdLoad(Collections.<KsDrawAd>singletonList(new KsDrawAd() {
                        }));
                    }
                });
            }
        };
    }
}
