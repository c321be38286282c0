package com.bytedance.sdk.dp.core.business.ad;

import com.bytedance.sdk.dp.IDPAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The pages' ad slots: a page builds its slot (by {@link AdKey}), the slot's loader hands its ads in with
 * {@link #onAdsLoaded}, the page asks for them, and drops its slots when it goes away.
 */
public class AdManager {
    private final Map<AdKey, Slot> mSlots = new HashMap<>();
    private final LoaderAdapter mLoaderAdapter = new DefaultLoaderAdapter();
    /**
     * The host's ad listener of each page, by the page's params code.
     */
    public final Map<Integer, IDPAdListener> mAdListenerMap = new HashMap<>();

    private AdManager() {
    }

    public static AdManager inst() {
        return Holder.INSTANCE;
    }

    /**
     * @param slotType the kind of slot (2: feed, 7: interstitial …)
     */
    public synchronized void buildAdLoader(int slotType, AdKey key, IDPAdListener listener) {
        if (key == null) {
            return;
        }
        Slot slot = mSlots.get(key);
        if (slot == null) {
            slot = new Slot();
            mSlots.put(key, slot);
        }
        slot.mType = slotType;
        slot.mListener = listener;
        if (listener != null) {
            mAdListenerMap.put(key.getParamsCode(), listener);
        }
    }

    /**
     * A slot whose ads are loaded one by one for the items that carry an ad (see {@link #getMixAd}).
     */
    public void buildMixAdLoader(int slotType, AdKey key, IDPAdListener listener) {
        buildAdLoader(slotType, key, listener);
    }

    /**
     * The loaded ads of the slot, in order.
     */
    public synchronized void onAdsLoaded(AdKey key, List<?> ads) {
        Slot slot = key == null ? null : mSlots.get(key);
        if (slot != null && ads != null) {
            slot.mAds.addAll(ads);
        }
    }

    /**
     * Whether the slot holds an ad at {@code index}.
     */
    public synchronized IDPAd getAd(AdKey key) {
        Slot slot = key == null ? null : mSlots.get(key);
        if (slot == null) {
            return null;
        }
        for (int i = 0; i < slot.mAds.size(); i++) {
            if (slot.mAds.get(i) instanceof IDPAd) {
                return (IDPAd) slot.mAds.remove(i);
            }
        }
        return null;
    }

    public void getMixAd(AdKey key, LoaderModel model, LoaderAbs.Callback callback) {
        Slot slot;
        synchronized (this) {
            slot = key == null ? null : mSlots.get(key);
        }
        int type = slot == null ? 0 : slot.mType;
        IDPAdListener listener = slot == null ? null : slot.mListener;
        mLoaderAdapter.build(false, type, key, listener).load(model, callback);
    }

    public synchronized boolean hasAd(AdKey key, int index) {
        Slot slot = key == null ? null : mSlots.get(key);
        return slot != null && index >= 0 && index < slot.mAds.size();
    }

    /**
     * The slot's ad token for a feed request (the server places ads by it): null while the slot holds no ad.
     */
    public synchronized String getToken(AdKey key) {
        return hasAd(key, 0) ? key.getCodeId() : null;
    }

    /**
     * Drops the slots of the page whose params have this hash code.
     */
    public synchronized void clear(int paramsCode) {
        Iterator<Map.Entry<AdKey, Slot>> it = mSlots.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getKey().getParamsCode() == paramsCode) {
                mAdListenerMap.remove(paramsCode);
                it.remove();
            }
        }
    }

    private static class Slot {
        int mType;
        IDPAdListener mListener;
        final List<Object> mAds = new ArrayList<>();
    }

    private static class Holder {
        static final AdManager INSTANCE = new AdManager();
    }
}
