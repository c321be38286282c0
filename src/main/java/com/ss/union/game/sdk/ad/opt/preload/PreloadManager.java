/*
 * Keeps one ad object per ritId for each of reward video, interstitial and banner, in three
 * separate maps. An object is created on first lookup and reused afterwards. The preload methods
 * create an object and call startStatusCheck on it; the get methods create one without that call.
 * A later preload for a ritId that a get method created finds it in the map and does not call
 * startStatusCheck. A null or empty ritId makes the preload methods only log and the get methods
 * return null.
 */
package com.ss.union.game.sdk.ad.opt.preload;

import com.ss.union.game.sdk.ad.opt.ad.BannerAd;
import com.ss.union.game.sdk.ad.opt.ad.InterstitialFullAd;
import com.ss.union.game.sdk.ad.opt.ad.RewardVideoAdHandler;
import com.ss.union.game.sdk.ad.opt.util.AdLogger;

import java.util.HashMap;
import java.util.Map;

public class PreloadManager {

    /**
     * Keyed by ritId. The maps are plain HashMaps without locking, and this class never removes
     * entries.
     */
    private Map<String, RewardVideoAdHandler> rewardAds;
    private Map<String, InterstitialFullAd> interstitialAds;
    private Map<String, BannerAd> bannerAds;

    private PreloadManager() {
        rewardAds = new HashMap<>();
        interstitialAds = new HashMap<>();
        bannerAds = new HashMap<>();
    }

    public static PreloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Calling again with the same ritId only logs, because the first call stored the handler.
     */
    public void preloadRewardAd(String ritId) {
        AdLogger.log(ritId, "LGOptAdPreloadManager start preload reward ad");
        if (ritId != null && ritId.length() > 0) {
            RewardVideoAdHandler ad = rewardAds.get(ritId);
            if (ad == null) {
                AdLogger.log(ritId, "LGOptAdPreloadManager not find reward ad in pool, new instance");
                ad = new RewardVideoAdHandler(ritId);
                // Runs only when this method created the handler, just before the handler is
                // stored.
                ad.startStatusCheck();
                rewardAds.put(ritId, ad);
            }
        } else {
            AdLogger.log(ritId, "LGOptAdPreloadManager preload reward ad failure, mRitId is empty");
        }
    }

    /**
     * Returns the pooled handler, or creates and stores one without calling startStatusCheck.
     * Returns null for a null or empty ritId.
     */
    public RewardVideoAdHandler getRewardAd(String ritId) {
        AdLogger.log(ritId, "LGOptAdPreloadManager start get reward ad");
        RewardVideoAdHandler ad;
        if (ritId != null && ritId.length() > 0) {
            ad = rewardAds.get(ritId);
            if (ad == null) {
                AdLogger.log(ritId, "LGOptAdPreloadManager not find reward ad in pool, new instance");
                ad = new RewardVideoAdHandler(ritId);
                rewardAds.put(ritId, ad);
            }
            return ad;
        } else {
            AdLogger.log(ritId, "LGOptAdPreloadManager get reward ad failure, mRitId is empty");
            return null;
        }
    }

    /**
     * Same pattern as preloadRewardAd, using the interstitial map.
     */
    public void preloadInterstitialAd(String ritId) {
        AdLogger.log(ritId, "LGOptAdPreloadManager start preload interstitial full ad");
        if (ritId != null && ritId.length() > 0) {
            InterstitialFullAd ad = interstitialAds.get(ritId);
            if (ad == null) {
                AdLogger.log(ritId, "LGOptAdPreloadManager not find interstitial full ad in pool, new instance");
                ad = new InterstitialFullAd(ritId);
                ad.startStatusCheck();
                interstitialAds.put(ritId, ad);
            }
        } else {
            AdLogger.log(ritId, "LGOptAdPreloadManager preload interstitial full ad failure, mRitId is empty");
        }
    }

    /**
     * Same lookup-or-create rule as getRewardAd, using the interstitial map.
     */
    public InterstitialFullAd getInterstitialAd(String ritId) {
        AdLogger.log(ritId, "LGOptAdPreloadManager start get interstitial full ad");
        InterstitialFullAd ad;
        if (ritId != null && ritId.length() > 0) {
            ad = interstitialAds.get(ritId);
            if (ad == null) {
                AdLogger.log(ritId, "LGOptAdPreloadManager not find interstitial full ad in pool, new instance");
                ad = new InterstitialFullAd(ritId);
                interstitialAds.put(ritId, ad);
            }
        } else {
            AdLogger.log(ritId, "LGOptAdPreloadManager get interstitial full ad failure, mRitId is empty");
            return null;
        }
        return ad;
    }

    /**
     * Banners have no preload method here, so a banner is created on its first get and reused for
     * that ritId after that.
     */
    public BannerAd getBannerAd(String ritId) {
        AdLogger.log(ritId, "LGOptAdPreloadManager start get banner ad");
        BannerAd ad;
        if (ritId != null && ritId.length() > 0) {
            ad = bannerAds.get(ritId);
            if (ad == null) {
                AdLogger.log(ritId, "LGOptAdPreloadManager not find banner ad in pool, new instance");
                ad = new BannerAd(ritId);
                bannerAds.put(ritId, ad);
            }
        } else {
            AdLogger.log(ritId, "LGOptAdPreloadManager get banner ad failure, mRitId is empty");
            return null;
        }
        return ad;
    }

    /**
     * Holder idiom: the manager is created when this class first loads, on the first getInstance
     * call.
     */
    private static final class SingletonHolder {
        private static final PreloadManager INSTANCE = new PreloadManager();
    }
}
