package com.bytedance.sdk.dp.core.business.ad;

import java.util.List;

public abstract class LoaderAbs {
    protected final AdKey mAdKey;

    public LoaderAbs(AdKey key) {
        mAdKey = key;
    }

    public AdKey getAdKey() {
        return mAdKey;
    }

    public void load() {
        doLoad();
    }

    public void load(LoaderModel model, Callback callback) {
        doLoad(model, callback);
    }

    protected abstract void doLoad();

    protected abstract void doLoad(LoaderModel model, Callback callback);

    public interface Callback {
        void onAdLoadSuccess(List<IDPAd> ads);

        void onAdLoadError(int code, String message);
    }
}
