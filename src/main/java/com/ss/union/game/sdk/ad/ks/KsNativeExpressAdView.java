/*
 * Wraps a loaded KsFeedAd as a native express ad for the client-bidding layer. The constructor
 * wires the feed ad's interaction events to the base class callbacks, so clicks, shows and
 * dislikes are reported with no further setup. The getters turn the feed ad's numeric material
 * type, interaction type and eCPM into the layer's enums and a non-negative price. Rendering asks
 * the feed ad for its view, measures it against the request's expected size and reports that width
 * and height, or reports a failure when no view comes back. Bid outcomes are passed back to the
 * feed ad.
 */
package com.ss.union.game.sdk.ad.ks;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsFeedAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;

import java.util.Map;

public class KsNativeExpressAdView extends CBLGNativeExpressAdView {

    /**
     * Kept only so getExpressView can ask the feed ad for its view.
     */
    private Context context;

    private KsFeedAd feedAd;

    private String ritId;

    /**
     * Supplies expectWidth and expectHeight to measureAd. If it is null, reading it there throws,
     * and that exception path reports a render failure.
     */
    private CBNativeExpressAdRequestBean request;

    /**
     * feedAd must be non-null here because the listener is set on it directly. The later methods
     * all check for null instead.
     */
    public KsNativeExpressAdView(Context context, String ritId, KsFeedAd feedAd, CBNativeExpressAdRequestBean request) {
        this.request = request;
        this.context = context;
        this.ritId = ritId;
        this.feedAd = feedAd;
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                log("onAdClicked");
                callNativeAdClick();
            }

            @Override
            public void onAdShow() {
                log("onAdShow");
                callNativeAdShow();
            }

            @Override
            public void onDislikeClicked() {
                log("onDislikeClicked");
                // The listener gives no reason, so one fixed message goes to both dislike
                // callbacks, with -1 as the selected index.
                String reason = "ks信息流模板dislike接口无关闭原因";
                callNativeAdDislikeClick(reason);
                callNativeAdDislikeOnSelect(-1, reason);
            }

            @Override
            public void onDownloadTipsDialogShow() {
                // The download tips dialog events are only logged and never forwarded.
                log("onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                log("onDownloadTipsDialogDismiss");
            }
        });
    }

    @Override
    public AdImageMode getAdImageMode() {
        // Material type 1 maps to video, 2 to large image and 3 to group image. Any other value,
        // or a missing feed ad, gives unknown.
        AdImageMode result = AdImageMode.IMAGE_MODE_UNKNOWN;
        if (feedAd != null) {
            int materialType = feedAd.getMaterialType();
            switch (materialType) {
                case 1:
                    result = AdImageMode.IMAGE_MODE_VIDEO;
                    break;
                case 2:
                    result = AdImageMode.IMAGE_MODE_LARGE_IMG;
                    break;
                case 3:
                    result = AdImageMode.IMAGE_MODE_GROUP_IMG;
                    break;
                default:
                    result = AdImageMode.IMAGE_MODE_UNKNOWN;
                    break;
            }
        }
        log("getAdImageMode = " + result);
        return result;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public double getECPM() {
        // The raw value is logged before it is clamped. For example, a reported -1 logs as -1 but
        // returns 0, and a missing ad returns 0.
        double result = 0d;
        if (feedAd != null) {
            result = feedAd.getECPM();
        }
        log("getECPM = " + result);
        if (result < 0d) {
            result = 0d;
        }
        return result;
    }

    @Override
    public InteractionType getInteractionType() {
        // Interaction type 2 maps to browser and 1 to download. Anything else, or a missing feed
        // ad, stays unknown.
        InteractionType result = InteractionType.INTERACTION_TYPE_UNKNOWN;
        if (feedAd != null) {
            int adInteractionType = feedAd.getInteractionType();
            switch (adInteractionType) {
                case 2:
                    result = InteractionType.INTERACTION_TYPE_BROWSER;
                    break;
                case 1: {
                    result = InteractionType.INTERACTION_TYPE_DOWNLOAD;
                    break;
                }
                default:
                    result = InteractionType.INTERACTION_TYPE_UNKNOWN;
                    break;
            }
        }
        log("getInteractionType = " + result);
        return result;
    }

    @Override
    public boolean isReadyStatus() {
        // Returns true whether or not a feed ad is present.
        return true;
    }

    @Override
    protected void renderInUIThread() {
        log("renderInUIThread");
        // A null view, from a missing feed ad or from the feed ad returning none, reports a
        // failure with code -99999 and no view.
        View expressView = getExpressView();
        if (expressView != null) {
            MeasuredSize measuredSize = measureAd(this.request, expressView);
            callNativeRenderSuccess(measuredSize.width, measuredSize.height);
        } else {
            String msg = "渲染失败";
            callNativeRenderFail(null, msg, -99999);
        }
    }

    /**
     * The defaults, MATCH_PARENT and WRAP_CONTENT, survive only when measureAd's catch path runs.
     * renderInUIThread then reports them as the success size.
     */
    private static class MeasuredSize {
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void receiveBidResultInUIThread(boolean win, double secondPrice, int errorCode, Map<String, Object> ext) {
        log("receiveBidResult = " + win);
        if (feedAd != null) {
            if (win) {
                // A win sets the bid eCPM derived from ritId and the clamped getECPM value. A loss
                // turns errorCode and secondPrice into an exposure-failure report.
                feedAd.setBidEcpm(BidUtils.getBidEcpm(ritId, getECPM()));
            } else {
                feedAd.reportAdExposureFailed(BidUtils.getExposureFailedStatus(errorCode), BidUtils.buildExposureFailedReason(ritId, secondPrice));
            }
        } else {
            log("receiveBidResultInUIThread KSNativeExpressAdView is null");
        }
    }

    @Override
    public String getLGCustomRitId() {
        return ritId;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View getExpressView() {
        // Asks the feed ad for a view on each call, and returns null when there is no feed ad.
        return feedAd != null ? feedAd.getFeedView(context) : null;
    }

    @Override
    public boolean hasDislike() {
        // True, matching the dislike events the constructor forwards.
        return true;
    }

    /**
     * Measures the express view with the expected size, or with a width of 1080 and a height of
     * at most 1920 when no full expected size is given, and scales the height to the expected width, if any.
     */
    private MeasuredSize measureAd(CBNativeExpressAdRequestBean request, View adView) {
        MeasuredSize measuredSize = new MeasuredSize();
        try {
            // Both expected sizes must be positive to take the exact branch. For example, 720x400
            // measures exactly, and the height becomes 720*400/720 = 400.
            if (request.expectWidth > 0 && request.expectHeight > 0) {
                adView.measure(View.MeasureSpec.makeMeasureSpec(request.expectWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(request.expectHeight, View.MeasureSpec.EXACTLY));
                int measureWidth = adView.getMeasuredWidth();
                int measureHeight = adView.getMeasuredHeight();
                int adEffectiveWidth = request.expectWidth;
                // The measured aspect ratio is rescaled to the effective width, and the result is
                // truncated by the int cast.
                int adEffectiveHeight = (int) (1d * adEffectiveWidth * measureHeight / measureWidth);
                measuredSize = new MeasuredSize();
                measuredSize.width = adEffectiveWidth;
                measuredSize.height = adEffectiveHeight;
                log("measureAd 1 measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                log("measureAd 1 ExactlyWidth = " + adEffectiveWidth + " ExactlyHeight = " + adEffectiveHeight);
            } else {
                // Used when either expected size is missing. For example, with expectWidth 720 and
                // expectHeight 0, a view measured at 1080x608 gives width 720 and height
                // 720*608/1080 = 405.
                adView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                int measureWidth = adView.getMeasuredWidth();
                int measureHeight = adView.getMeasuredHeight();
                // A missing expected width falls back to the measured width, so the height then
                // equals the measured height.
                int adEffectiveWidth = request.expectWidth > 0 ? request.expectWidth : measureWidth;
                int adEffectiveHeight = (int) (1d * adEffectiveWidth * measureHeight / measureWidth);
                measuredSize = new MeasuredSize();
                measuredSize.width = adEffectiveWidth;
                measuredSize.height = adEffectiveHeight;
                log("measureAd 2 measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                log("measureAd 2 ExactlyWidth = " + adEffectiveWidth + " AutoHeight = " + adEffectiveHeight);
            }
        } catch (Throwable e) {
            log("measureAd fail \n" + Log.getStackTraceString(e));
            String msg = "渲染失败";
            callNativeRenderFail(adView, msg, -99999);
        }
        return measuredSize;
    }

    private void log(String s) {
        // Every message is tagged with the class label and ritId.
        KsLogger.log("KSNativeExpressAdView", ritId, s);
    }


}
