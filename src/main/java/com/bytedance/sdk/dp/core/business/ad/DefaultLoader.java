/*
 * Loader whose doLoad overrides are empty: nothing loads and the given callback is never called.
 */
package com.bytedance.sdk.dp.core.business.ad;

public class DefaultLoader extends LoaderAbs {

    public DefaultLoader(AdKey key) {
        super(key);
    }

    @Override
    protected void doLoad() {

    }

    @Override
    protected void doLoad(LoaderModel model, Callback callback) {

    }

}
