/*
 * Factory contract turning ad request settings into a LoaderAbs instance.
 */
package com.bytedance.sdk.dp.core.business.ad;

import com.bytedance.sdk.dp.IDPAdListener;

public interface LoaderAdapter {


    LoaderAbs build(boolean preload, int dpSlotType, AdKey adKey, IDPAdListener listener);

}
