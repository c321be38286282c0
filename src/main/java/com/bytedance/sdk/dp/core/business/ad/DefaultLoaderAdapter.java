/*
 * Ignores preload, slot type and listener, always returning a new DefaultLoader for the key.
 */
package com.bytedance.sdk.dp.core.business.ad;

import com.bytedance.sdk.dp.IDPAdListener;

public class DefaultLoaderAdapter implements LoaderAdapter {

    @Override
    public LoaderAbs build(boolean preload, int dpSlotType, AdKey adKey, IDPAdListener listener) {
        return new DefaultLoader(adKey);
    }

}
