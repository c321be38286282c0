/*
 * Loads one video card. load derives a category from the params' scene, uses a fixed category name
 * when the derived one is empty, and hands card type, params and category to a new
 * VideoSingleCardPresenter. It then starts that presenter's refresh load, which reports through
 * the callback.
 */
package com.bytedance.sdk.dp.core.business.buvideosinglecard;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.util.CateHelper;

public class DPVideoSingleCardManager {

    public static final int CARD_TYPE_DEFAULT = 0;

    public static final int CARD_TYPE_NEWS = 1;

    private String mCategory;

    private DPVideoSingleCardManager() {

    }

    public static DPVideoSingleCardManager build() {
        return new DPVideoSingleCardManager();
    }

    public void load(final DPWidgetVideoSingleCardParams params, final IDPWidgetFactory.Callback callback, final int cardType) {
        // A null params is read as an empty scene, so CateHelper still gets a non-null string.
        String scene = params == null ? "" : params.mScene;
        mCategory = CateHelper.SVChannel(scene);
        if (TextUtils.isEmpty(mCategory)) {
            mCategory = "open_sv_daoliu_card";
        }
        VideoSingleCardPresenter presenter = new VideoSingleCardPresenter();
        presenter.setWidgetParams(cardType, params, mCategory);
        presenter.loadRefresh(callback);
    }
}
