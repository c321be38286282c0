/*
 * Plain holder for the string ids that DynamicChecker copies onto widget params. It has public
 * mutable fields and no constructor logic, so every field stays null until something assigns it.
 * Readers treat null and empty alike through TextUtils.isEmpty, so either value means "keep the
 * caller's id". toString renders the fields as one line for logging.
 */
package com.bytedance.sdk.dp.base.dynamic;

/**
 * Instances are shared through DynamicManager, so a field changed here is seen by the next check
 * call that reads the model.
 */
public class DynamicModel {

    /**
     * The four init values are not ad slots; they are carried alongside them and appear at the
     * head of toString output.
     */
    public String mInitPartner;
    public String mInitSecureKey;
    public String mInitAppId;
    public String mInitSiteId;

    /**
     * The inner news-feed slots read by checkNews. An empty value here also blocks the matching
     * outer override, because that override is only tried inside the inner check.
     */
    public String mFeedNewsListCodeId;
    public String mFeedRelatedCodeId;
    public String mFeedNewsFirstCodeId;
    public String mFeedNewsSecondCodeId;
    /**
     * This video-first id has no outer partner in this group.
     */
    public String mFeedVideoFirstCodeId;
    public String mFeedVideoSecondCodeId;
    public String mFeedNewsDrawCodeId;
    public String mFeedNewsDrawNativeCodeId;
    public String mFeedNewsInterstitialCodeId;

    /**
     * Outer variants used for outside news params. checkNews gets outer ids through DynamicManager
     * getters rather than reading these fields directly.
     */
    public String mFeedNewsOuterListCodeId;
    public String mFeedNewsOuterFirstCodeId;
    public String mFeedNewsOuterSecondCodeId;
    public String mFeedOuterVideoSecondCodeId;
    public String mFeedOuterRelatedCodeId;
    public String mFeedNewsOuterDrawCodeId;
    public String mFeedNewsOuterDrawNativeCodeId;
    public String mFeedNewsOuterInterstitialCodeId;

    /**
     * checkDraw applies the first two of these draw ids only when the draw content type is not the
     * drama-only type.
     */
    public String mSmallDrawCodeId;
    public String mSmallDrawNativeCodeId;
    public String mSmallDrawInterstitialCodeId;
    public String mSmallDrawNoteCodeId;
    /**
     * Plain grid ids, chosen by checkGrid for any card style other than 2.
     */
    public String mSmallGridCodeId;
    public String mSmallGridDrawCodeId;
    public String mSmallGridDrawNativeCodeId;
    /**
     * mSmallCardCodeId is used only by checkVideoCard. The draw and native card ids that follow
     * are applied by both card check methods.
     */
    public String mSmallCardCodeId;
    public String mSmallCardDrawCodeId;
    public String mSmallCardDrawNativeCodeId;
    /**
     * Staggered grid ids, chosen by checkGrid only when the card style equals 2.
     */
    public String mSmallStaggeredGridCodeId;
    public String mSmallStaggeredGridDrawCodeId;
    public String mSmallStaggeredGridDrawNativeCodeId;
    public String mSmallDrawHalfScreenInterstitialCodeId;
    public String mSmallDrawFullScreenInterstitialCodeId;

    public String mDrawBannerCodeId;
    public String mDramaRewardedAdCodeId;
    public String mDramaRewardedAdCodeId2;
    /**
     * 短剧的详情页广告位id
     */
    public String mDramaDrawAdCodeId;

    public String mLiveCardAdCodeId;
    public String mLivePreviewDrawAdCodeId;
    public String mLivePreviewDrawNativeAdCodeId;

    @Override
    public String toString() {
        // Builds a single string in the form DynamicModel{name='value', ...} by concatenation. A
        // null field is written as the text null inside the quotes, so for example an unset
        // mInitAppId shows as mInitAppId='null'.
        return "DynamicModel{" +
                "mInitPartner='" + mInitPartner + '\'' +
                ", mInitSecureKey='" + mInitSecureKey + '\'' +
                ", mInitAppId='" + mInitAppId + '\'' +
                ", mInitSiteId='" + mInitSiteId + '\'' +
                ", mFeedNewsListCodeId='" + mFeedNewsListCodeId + '\'' +
                ", mFeedRelatedCodeId='" + mFeedRelatedCodeId + '\'' +
                ", mFeedNewsFirstCodeId='" + mFeedNewsFirstCodeId + '\'' +
                ", mFeedNewsSecondCodeId='" + mFeedNewsSecondCodeId + '\'' +
                ", mFeedVideoFirstCodeId='" + mFeedVideoFirstCodeId + '\'' +
                ", mFeedVideoSecondCodeId='" + mFeedVideoSecondCodeId + '\'' +
                ", mFeedNewsDrawCodeId='" + mFeedNewsDrawCodeId + '\'' +
                ", mFeedNewsDrawNativeCodeId='" + mFeedNewsDrawNativeCodeId + '\'' +
                ", mFeedNewsInterstitialCodeId='" + mFeedNewsInterstitialCodeId + '\'' +
                ", mFeedNewsOuterListCodeId='" + mFeedNewsOuterListCodeId + '\'' +
                ", mFeedNewsOuterFirstCodeId='" + mFeedNewsOuterFirstCodeId + '\'' +
                ", mFeedNewsOuterSecondCodeId='" + mFeedNewsOuterSecondCodeId + '\'' +
                ", mFeedOuterVideoSecondCodeId='" + mFeedOuterVideoSecondCodeId + '\'' +
                ", mFeedOuterRelatedCodeId='" + mFeedOuterRelatedCodeId + '\'' +
                ", mFeedNewsOuterDrawCodeId='" + mFeedNewsOuterDrawCodeId + '\'' +
                ", mFeedNewsOuterDrawNativeCodeId='" + mFeedNewsOuterDrawNativeCodeId + '\'' +
                ", mFeedNewsOuterInterstitialCodeId='" + mFeedNewsOuterInterstitialCodeId + '\'' +
                ", mSmallDrawCodeId='" + mSmallDrawCodeId + '\'' +
                ", mSmallDrawNativeCodeId='" + mSmallDrawNativeCodeId + '\'' +
                ", mSmallDrawInterstitialCodeId='" + mSmallDrawInterstitialCodeId + '\'' +
                ", mSmallDrawNoteCodeId='" + mSmallDrawNoteCodeId + '\'' +
                ", mSmallGridCodeId='" + mSmallGridCodeId + '\'' +
                ", mSmallGridDrawCodeId='" + mSmallGridDrawCodeId + '\'' +
                ", mSmallGridDrawNativeCodeId='" + mSmallGridDrawNativeCodeId + '\'' +
                ", mSmallCardCodeId='" + mSmallCardCodeId + '\'' +
                ", mSmallCardDrawCodeId='" + mSmallCardDrawCodeId + '\'' +
                ", mSmallCardDrawNativeCodeId='" + mSmallCardDrawNativeCodeId + '\'' +
                ", mSmallStaggeredGridCodeId='" + mSmallStaggeredGridCodeId + '\'' +
                ", mSmallStaggeredGridDrawCodeId='" + mSmallStaggeredGridDrawCodeId + '\'' +
                ", mSmallStaggeredGridDrawNativeCodeId='" + mSmallStaggeredGridDrawNativeCodeId + '\'' +
                ", mSmallDrawHalfScreenInterstitialCodeId='" + mSmallDrawHalfScreenInterstitialCodeId + '\'' +
                ", mSmallDrawFullScreenInterstitialCodeId='" + mSmallDrawFullScreenInterstitialCodeId + '\'' +
                ", mDrawBannerCodeId='" + mDrawBannerCodeId + '\'' +
                ", mDramaRewardedAdCodeId='" + mDramaRewardedAdCodeId + '\'' +
                ", mDramaRewardedAdCodeId2='" + mDramaRewardedAdCodeId2 + '\'' +
                ", mLiveCardAdCodeId='" + mLiveCardAdCodeId + '\'' +
                ", mLivePreviewDrawAdCodeId='" + mLivePreviewDrawAdCodeId + '\'' +
                ", mLivePreviewDrawNativeAdCodeId='" + mLivePreviewDrawNativeAdCodeId + '\'' +
                '}';
    }
}
