/*
 * Prepares a video card widget. It resolves the feed category, builds the card ad loader and the
 * in-card draw/mix ad loader, and hands both ad keys and the category to a VideoCardPresenter that
 * loads the data. load derives the category from the widget scene, while loadInternal takes the
 * category and a ready card list from its caller. Both paths set mWidgetParams and mCategory
 * before loadAd, because the ad keys read them. Any missing params fall back to an empty scene and
 * code ids, a zero params code and card height, and a null ad listener.
 */
package com.bytedance.sdk.dp.core.business.buvideocard;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.budraw.DrawHolderAd;
import com.bytedance.sdk.dp.core.business.reporter.RVExposeReporter;
import com.bytedance.sdk.dp.core.util.CateHelper;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;

import java.util.List;

public final class DPVideoCardManager {

    public static final int VIDEO_CARD_TYPE_14 = 1;
    public static final int VIDEO_CARD_TYPE_24 = 2;
    public static final int VIDEO_CARD_TYPE_CUSTOM = 3;
    public static final int VIDEO_CARD_TYPE_14_NEWS = 4;

    private VideoCardPresenter mPresenter;

    private DPWidgetVideoCardParams mWidgetParams;
    private String mCategory;
    private AdKey mAdKey;
    private AdKey mDrawMixAdKey;

    private DPVideoCardManager() {
    }

    /**
     * Each call returns a new manager, so the params, category and ad keys are never shared
     * between cards.
     */
    public static DPVideoCardManager build() {
        return new DPVideoCardManager();
    }

    public void load(DPWidgetVideoCardParams params, IDPWidgetFactory.Callback callback, int dataType) {
        mWidgetParams = params;

        String scene = mWidgetParams == null ? "" : mWidgetParams.mScene;
        // An empty mapping for the scene falls back to the fixed category "open_sv_daoliu_card",
        // so a category is always set before the ads are built.
        mCategory = CateHelper.SVChannel(scene);
        if (TextUtils.isEmpty(mCategory)) {
            mCategory = "open_sv_daoliu_card";
        }
        // This must follow the category lookup, since both ad keys take mCategory.
        loadAd(dataType);

        // This presenter is kept only in a local variable; only loadInternal stores its presenter
        // in mPresenter.
        VideoCardPresenter presenter = new VideoCardPresenter();
        presenter.setWidgetParams(mWidgetParams);
        presenter.setAdKey(mAdKey, mDrawMixAdKey);
        presenter.setCategory(mCategory);
        presenter.loadRefresh(callback, dataType);
    }

    /**
     * Unlike load, the caller supplies the category unchanged and a list of cards to show, and the
     * presenter also gets a client-show listener.
     */
    public void loadInternal(String category, DPWidgetVideoCardParams params,
                             IDPWidgetFactory.Callback callback, List<Feed> cardList, int dataType,
                             RVExposeReporter.IClientShowListener listener) {
        mWidgetParams = params;
        mCategory = category;
        loadAd(dataType);

        mPresenter = new VideoCardPresenter();
        mPresenter.setWidgetParams(mWidgetParams);
        mPresenter.setAdKey(mAdKey, mDrawMixAdKey);
        mPresenter.setCategory(mCategory);
        mPresenter.loadInternal(cardList, callback, dataType, listener);
    }

    private void loadAd(int dataType) {
        String codeId = mWidgetParams == null ? "" : mWidgetParams.mVideoCardAdCodeId;
        String scene = mWidgetParams == null ? "" : mWidgetParams.mScene;
        // The ad size comes from VideoCardItemAdView for the given data type and card height, and
        // the params' hashCode serves as the key's params code.
        mAdKey = AdKey.obtain(scene)
                .codeId(codeId)
                .commonParams(null)
                .category(mCategory)
                .paramsCode(mWidgetParams == null ? 0 : mWidgetParams.hashCode())
                .width(VideoCardItemAdView.getAdWidth(dataType, mWidgetParams == null ? 0 : mWidgetParams.mCardHeight))
                .height(VideoCardItemAdView.getAdHeight(dataType, mWidgetParams == null ? 0 : mWidgetParams.mCardHeight));
        AdManager.inst().buildAdLoader(2, mAdKey,
                mWidgetParams == null ? null : mWidgetParams.mAdListener);
        AdManager.inst().hasAd(mAdKey, 0);

        buildDrawMixLoader();
    }

    /**
     * Builds the second key and loader for ads inside the card, using the inner code id unless the
     * native override in the existing comment applies.
     */
    private void buildDrawMixLoader() {
        String scene = mWidgetParams == null ? "" : mWidgetParams.mScene;
        String innerCodeId = mWidgetParams == null ? "" : mWidgetParams.mVideoCardInnerAdCodeId;
        String videoCardInnerNativeAdCodeId = mWidgetParams == null ? "" : mWidgetParams.mVideoCardInnerNativeAdCodeId;
        // with both code ids set, the native code id and loader type take over
        int adSlotType = 1;
        if (!TextUtils.isEmpty(innerCodeId)
                && !TextUtils.isEmpty(videoCardInnerNativeAdCodeId)) {
            innerCodeId = videoCardInnerNativeAdCodeId;
            adSlotType = 4;
        }
        // Width is the screen width converted from px to dp, so this key follows the device width
        // rather than the card height.
        mDrawMixAdKey = AdKey.obtain(scene)
                .codeId(innerCodeId)
                .commonParams(null)
                .paramsCode(mWidgetParams != null ? mWidgetParams.hashCode() : 0)
                .category(mCategory)
                .width(UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext())))
                .height(DrawHolderAd.getAdHeight(0));
        AdManager.inst().buildMixAdLoader(adSlotType, mDrawMixAdKey,
                mWidgetParams != null ? mWidgetParams.mAdListener : null);
    }
}
