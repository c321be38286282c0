/*
 * Copies ad slot ids from the DynamicModel held by the DynamicManager singleton onto widget
 * parameter objects, changing the params in place and returning nothing. Each check method first
 * fetches the model and does nothing if it is null. For each slot, a non-empty model id replaces
 * what the caller set, and an empty or null one leaves the caller's value untouched. For news
 * params marked mIsOutside, an outer id taken from DynamicManager getters can then replace the
 * inner id just written. Draw and grid params choose which model ids apply from their content type
 * or card style.
 */
package com.bytedance.sdk.dp.base.dynamic;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;

/**
 * Static helpers with no fields of their own, so every call reads the manager's current model
 * afresh.
 */
public class DynamicChecker {

    /**
     * Goes through nine news-feed slots. All but the video-first slot use the same two-step
     * pattern, so the order of the two setter calls decides the final value. Example: model list
     * id "A", outer list id "B", mIsOutside true gives "B". With mIsOutside false it gives "A". If
     * the model list id is empty, neither is applied, even when "B" is non-empty.
     */
    public static void checkNews(DPWidgetNewsParams params) {
        DynamicModel model = DynamicManager.getInstance().getDynamicModel();
        // A null model means no dynamic configuration has been loaded, and the params keep every
        // id the caller set.
        if (model != null) {
            if (!TextUtils.isEmpty(DynamicManager.getInstance().getDynamicModel().mFeedNewsListCodeId)) {
                params.adNewsListCodeId(
                        DynamicManager.getInstance().getDynamicModel().mFeedNewsListCodeId);
                // The outer override is nested inside the inner check, so an outer id alone can
                // never reach the params.
                if (params.mIsOutside
                        && !TextUtils.isEmpty(DynamicManager.getInstance().getFeedNewsOuterListCodeId())) {
                    params.adNewsListCodeId(
                            DynamicManager.getInstance().getFeedNewsOuterListCodeId());
                }
            }
            if (!TextUtils.isEmpty(DynamicManager.getInstance().getDynamicModel().mFeedRelatedCodeId)) {
                params.adRelatedCodeId(
                        DynamicManager.getInstance().getDynamicModel().mFeedRelatedCodeId);
                if (params.mIsOutside
                        && !TextUtils.isEmpty(DynamicManager.getInstance().getFeedOuterRelatedCodeId())) {
                    params.adRelatedCodeId(
                            DynamicManager.getInstance().getFeedOuterRelatedCodeId());
                }
            }
            if (!TextUtils.isEmpty(DynamicManager.getInstance().getDynamicModel().mFeedNewsFirstCodeId)) {
                params.adNewsFirstCodeId(
                        DynamicManager.getInstance().getDynamicModel().mFeedNewsFirstCodeId);
                if (params.mIsOutside
                        && !TextUtils.isEmpty(DynamicManager.getInstance().getFeedNewsOuterFirstCodeId())) {
                    params.adNewsFirstCodeId(
                            DynamicManager.getInstance().getFeedNewsOuterFirstCodeId());
                }
            }
            if (!TextUtils.isEmpty(DynamicManager.getInstance().getDynamicModel().mFeedNewsSecondCodeId)) {
                params.adNewsSecondCodeId(
                        DynamicManager.getInstance().getDynamicModel().mFeedNewsSecondCodeId);
                if (params.mIsOutside
                        && !TextUtils.isEmpty(DynamicManager.getInstance().getFeedNewsOuterSecondCodeId())) {
                    params.adNewsSecondCodeId(
                            DynamicManager.getInstance().getFeedNewsOuterSecondCodeId());
                }
            }
            // This slot has no outer counterpart, so outside news params receive the same
            // video-first id as inside ones.
            if (!TextUtils.isEmpty(DynamicManager.getInstance().getDynamicModel().mFeedVideoFirstCodeId)) {
                params.adVideoFirstCodeId(
                        DynamicManager.getInstance().getDynamicModel().mFeedVideoFirstCodeId);
            }
            if (!TextUtils.isEmpty(DynamicManager.getInstance().getDynamicModel().mFeedVideoSecondCodeId)) {
                params.adVideoSecondCodeId(
                        DynamicManager.getInstance().getDynamicModel().mFeedVideoSecondCodeId);
                if (params.mIsOutside
                        && !TextUtils.isEmpty(DynamicManager.getInstance().getFeedOuterVideoSecondCodeId())) {
                    params.adVideoSecondCodeId(
                            DynamicManager.getInstance().getFeedOuterVideoSecondCodeId());
                }
            }
            if (!TextUtils.isEmpty(DynamicManager.getInstance().getDynamicModel().mFeedNewsDrawCodeId)) {
                params.adNewsDrawCodeId(
                        DynamicManager.getInstance().getDynamicModel().mFeedNewsDrawCodeId);
                if (params.mIsOutside
                        && !TextUtils.isEmpty(DynamicManager.getInstance().getFeedNewsOuterDrawCodeId())) {
                    params.adNewsDrawCodeId(
                            DynamicManager.getInstance().getFeedNewsOuterDrawCodeId());
                }
            }
            if (!TextUtils.isEmpty(DynamicManager.getInstance().getDynamicModel().mFeedNewsDrawNativeCodeId)) {
                params.adNewsDrawNativeCodeId(
                        DynamicManager.getInstance().getDynamicModel().mFeedNewsDrawNativeCodeId);
                if (params.mIsOutside
                        && !TextUtils.isEmpty(DynamicManager.getInstance().getFeedNewsOuterDrawNativeCodeId())) {
                    params.adNewsDrawNativeCodeId(
                            DynamicManager.getInstance().getFeedNewsOuterDrawNativeCodeId());
                }
            }
            // The setter name here ends in AdCodeId, unlike its neighbours, so match it carefully
            // when adding slots.
            if (!TextUtils.isEmpty(DynamicManager.getInstance().getDynamicModel().mFeedNewsInterstitialCodeId)) {
                params.adNewsInterstitialAdCodeId(
                        DynamicManager.getInstance().getDynamicModel().mFeedNewsInterstitialCodeId);
                if (params.mIsOutside
                        && !TextUtils.isEmpty(DynamicManager.getInstance().getFeedNewsOuterInterstitialCodeId())) {
                    params.adNewsInterstitialAdCodeId(
                            DynamicManager.getInstance().getFeedNewsOuterInterstitialCodeId());
                }
            }
        }
    }

    /**
     * Sets three card ids independently: the card itself, the inner draw id and its native
     * variant. An empty model value skips only that one setter.
     */
    public static void checkVideoCard(DPWidgetVideoCardParams params) {
        DynamicModel model = DynamicManager.getInstance().getDynamicModel();
        if (model != null) {
            if (!TextUtils.isEmpty(DynamicManager.getInstance().getDynamicModel().mSmallCardCodeId)) {
                params.adVideoCardCodeId(
                        DynamicManager.getInstance().getDynamicModel().mSmallCardCodeId);
            }
            if (!TextUtils.isEmpty(DynamicManager.getInstance().getDynamicModel().mSmallCardDrawCodeId)) {
                params.adVideoCardInnerCodeId(
                        DynamicManager.getInstance().getDynamicModel().mSmallCardDrawCodeId);
            }
            if (!TextUtils.isEmpty(DynamicManager.getInstance().getDynamicModel().mSmallCardDrawNativeCodeId)) {
                params.nativeAdVideoCardInnerCodeId(
                        DynamicManager.getInstance().getDynamicModel().mSmallCardDrawNativeCodeId);
            }
        }
    }

    /**
     * Uses the same two inner card ids as checkVideoCard but never touches mSmallCardCodeId, since
     * the single-card params are given no card-level id here.
     */
    public static void checkVideoSingleCard(DPWidgetVideoSingleCardParams params) {
        DynamicModel model = DynamicManager.getInstance().getDynamicModel();
        if (model != null) {
            if (!TextUtils.isEmpty(DynamicManager.getInstance().getDynamicModel().mSmallCardDrawCodeId)) {
                params.adVideoCardInnerCodeId(
                        DynamicManager.getInstance().getDynamicModel().mSmallCardDrawCodeId);
            }
            if (!TextUtils.isEmpty(DynamicManager.getInstance().getDynamicModel().mSmallCardDrawNativeCodeId)) {
                params.nativeAdVideoCardInnerCodeId(
                        DynamicManager.getInstance().getDynamicModel().mSmallCardDrawNativeCodeId);
            }
        }
    }

    /**
     * Unlike the other methods, reads fields through the local model reference, so all ids come
     * from the same model instance.
     */
    public static void checkDraw(DPWidgetDrawParams params) {
        DynamicModel model = DynamicManager.getInstance().getDynamicModel();
        if (model != null) {
            // content type 4 is the drama feed
            if (params.mDrawContentType != DPWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA) {
                // Regular and native ids are checked separately, so a model may override one and
                // leave the other as the caller set it.
                if (!TextUtils.isEmpty(model.mSmallDrawCodeId)) {
                    params.adCodeId(model.mSmallDrawCodeId);
                }
                if (!TextUtils.isEmpty(model.mSmallDrawNativeCodeId)) {
                    params.nativeAdCodeId(model.mSmallDrawNativeCodeId);
                }
            } else if (!TextUtils.isEmpty(model.mDramaDrawAdCodeId)) {
                params.adCodeId(model.mDramaDrawAdCodeId);
                // The same drama id is written to both the regular and native slots, so both end
                // up identical.
                params.nativeAdCodeId(model.mDramaDrawAdCodeId);
            }
        }
    }

    /**
     * Chooses between two sets of three grid ids according to the card style. Each non-empty id
     * overrides its matching setter.
     */
    public static void checkGrid(DPWidgetGridParams params) {
        DynamicModel model = DynamicManager.getInstance().getDynamicModel();
        if (model != null) {
            // Only style value 2 selects the staggered-grid fields. Any other value, including
            // defaults, falls through to the plain grid fields.
            if (params.mCardStyle == 2) {
                if (!TextUtils.isEmpty(
                        DynamicManager.getInstance().getDynamicModel().mSmallStaggeredGridCodeId)) {
                    params.adGridCodeId(
                            DynamicManager.getInstance().getDynamicModel().mSmallStaggeredGridCodeId);
                }
                if (!TextUtils.isEmpty(
                        DynamicManager.getInstance().getDynamicModel().mSmallStaggeredGridDrawCodeId)) {
                    params.adDrawCodeId(
                            DynamicManager.getInstance().getDynamicModel().mSmallStaggeredGridDrawCodeId);
                }
                if (!TextUtils.isEmpty(
                        DynamicManager.getInstance().getDynamicModel().mSmallStaggeredGridDrawNativeCodeId)) {
                    params.nativeAdDrawCodeId(
                            DynamicManager.getInstance().getDynamicModel().mSmallStaggeredGridDrawNativeCodeId);
                }
            } else {
                // The plain grid branch mirrors the staggered one setter for setter, so the two
                // field sets must stay in step.
                if (!TextUtils.isEmpty(
                        DynamicManager.getInstance().getDynamicModel().mSmallGridCodeId)) {
                    params.adGridCodeId(
                            DynamicManager.getInstance().getDynamicModel().mSmallGridCodeId);
                }
                if (!TextUtils.isEmpty(
                        DynamicManager.getInstance().getDynamicModel().mSmallGridDrawCodeId)) {
                    params.adDrawCodeId(
                            DynamicManager.getInstance().getDynamicModel().mSmallGridDrawCodeId);
                }
                if (!TextUtils.isEmpty(
                        DynamicManager.getInstance().getDynamicModel().mSmallGridDrawNativeCodeId)) {
                    params.nativeAdDrawCodeId(
                            DynamicManager.getInstance().getDynamicModel().mSmallGridDrawNativeCodeId);
                }
            }
        }
    }
}
