/*
 * Lists the client-bidding ad networks, each with a numeric id, a short name and an ICBAdNetwork
 * loaded by reflection when the enum is initialized. Every ICBAdNetwork method forwards to that
 * loaded instance. When loading failed, the methods do nothing or return null instead of throwing.
 * findByType maps a numeric id back to its constant.
 */
package com.ss.union.game.sdk.ad.client_bidding.constant;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.api.ICBAdNetwork;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBBannerAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.common.util.reflect.Reflect;

/**
 * adn枚举类型
 */
public enum CBAdnType implements ICBAdNetwork {
    /**
     * Each class name is instantiated through Reflect when the enum is initialized. If the class
     * cannot be loaded, the constant ends up with a null delegate.
     */
    YLH(2, "ylh", "com.ss.union.game.sdk.ad.ylh.YLHAdNetwork"),//2
    KS(5, "ks", "com.ss.union.game.sdk.ad.ks.KSAdNetwork");//5

    /**
     * findByType matches on adnId, so the ids must stay distinct.
     */
    public final int adnId;
    public final String adnName;
    private final ICBAdNetwork network;


    /**
     * Runs once per constant during enum initialization, so each reflective load and its log line
     * happen only once.
     */
    CBAdnType(int adnId, String adnName, String className) {
        this.adnId = adnId;
        this.adnName = adnName;
        network = loadNetwork(className);
    }

    /**
     * Only the ids 2 and 5 resolve. findByType(5) returns KS, while findByType(3) throws a checked
     * Exception whose message contains the id.
     */
    public static CBAdnType findByType(int type) throws Exception {
        if (YLH.adnId == type) {
            return YLH;
        } else if (KS.adnId == type) {
            return KS;
        } else {
            throw new Exception("Not find ADN type " + type);
        }
    }

    /**
     * Catches Throwable, so any reflective or cast failure ends in an error log and a null result
     * instead of breaking enum initialization.
     */
    private ICBAdNetwork loadNetwork(String className) {
        try {
            ICBAdNetwork network = Reflect.onClass(className).create().get();
            CBLog.logBidding("CBAdnType", "find adn success", className);
            return network;
        } catch (Throwable e) {
            CBLog.logBiddingError("CBAdnType", "find adn fail", className, e);
        }
        return null;
    }

    /**
     * When the delegate failed to load, this is skipped silently, and the caller gets no sign that
     * init did nothing.
     */
    @Override
    public void init(Context context, CBAdnConfigBean adnConfig) {
        if (network != null) {
            network.init(context, adnConfig);
        }
    }

    @Override
    public ICBRewardAd createRewardAd() {
        if (network != null) {
            return network.createRewardAd();
        }
        return null;
    }

    @Override
    public ICBBannerAd createBannerAd() {
        if (network != null) {
            return network.createBannerAd();
        }
        return null;
    }

    @Override
    public ICBInterstitialAd createInterstitialAd() {
        if (network != null) {
            return network.createInterstitialAd();
        }
        return null;
    }

    @Override
    public ICBFullScreenAd createFullScreenAd() {
        if (network != null) {
            return network.createFullScreenAd();
        }
        return null;
    }

    @Override
    public ICBNativeExpressAd createNativeExpressAd() {
        if (network != null) {
            return network.createNativeExpressAd();
        }
        return null;
    }

    @Override
    public String toString() {
        return "ADNType{" +
                "adnId=" + adnId +
                ", adnName='" + adnName + '\'' +
                '}';
    }
}
