/*
 * Picks the ExpressSwitcher subclass for the express id given at construction; create builds a new
 * switcher for the stored parent and ad on every call.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.view.View;

import com.bytedance.sdk.dp.core.business.ad.IDPAd;

class ExpressSwitcherFactory {
    private final int expressId;
    private final View parent;
    private final IDPAd ad;

    public static final int EXPRESS_ID_1 = 1;
    public static final int EXPRESS_ID_2 = 2;
    public static final int EXPRESS_ID_3 = 3;

    ExpressSwitcherFactory(int expressId, View parent, IDPAd ad) {
        this.expressId = expressId;
        this.parent = parent;
        this.ad = ad;
    }

    /**
     * Ids 1, 2 and 3 map to their numbered switchers; any other id gives null, so callers must
     * check the result.
     */
    ExpressSwitcher create() {
        if (expressId == EXPRESS_ID_1) {
            return new DrawNativeExpress1Switcher(parent, ad);
        }

        if (expressId == EXPRESS_ID_2) {
            return new DrawNativeExpress2Switcher(parent, ad);
        }

        if (expressId == EXPRESS_ID_3) {
            return new DrawNativeExpress3Switcher(parent, ad);
        }
        return null;
    }
}
