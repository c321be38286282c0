package com.bytedance.sdk.dp.core.business.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.model.Feed;

import java.util.List;
import java.util.Map;

public interface IDPAd {

    String getTitle();

    String getTitleOrAppName();

    String getDescription();

    String getIcon();

    String getCoverUrl();

    String getButtonText();

    View getAdView();

    Bitmap getAdLogo();

    long getVideoDuration();

    String getRequestId();

    Map<String, Object> getMediaExtraInfo();

    AdComplianceInfo getAdComplianceInfo();

    Feed getFeed();

    com.bytedance.sdk.dp.IDPAd.CustomVideo getCustomVideo();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    void show(Activity activity);

    void destroy();

    void showDislikeDialog(Activity activity, DislikeInteractionCallback callback);

    void setDislikeCallback(Activity activity, DislikeInteractionCallback callback);

    void setExpressAdInteractionListener(AdExpressInteractionListener listener);

    void setVideoAdListener(VideoAdListener listener);

    void setExpressVideoAdListener(ExpressVideoAdListener listener);

    void setDrawVideoListener(DrawVideoListener listener);

    void setFullVideoListener(FullVideoListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, IDPAd ad);

        void onAdCreativeClick(View view, IDPAd ad);

        void onAdShow(IDPAd ad);
    }

    interface AdExpressInteractionListener {
        void onAdClicked(View view, IDPAd ad);

        void onAdCreativeClick(View view, IDPAd ad);

        void onAdDismiss();

        void onAdShow(IDPAd ad);

        void onRenderFail(IDPAd ad, String message, int code);

        void onRenderSuccess(IDPAd ad, float width, float height);
    }

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }

    interface DrawVideoListener {
        void onClick();

        void onClickRetry();
    }

    interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused(long position, long duration);

        void onVideoAdContinuePlay();

        void onProgressUpdate(long position, long duration);

        void onVideoAdComplete(long duration);

        void onClickRetry();
    }

    interface VideoAdListener {
        void onVideoLoad(IDPAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(IDPAd ad);

        void onVideoAdPaused(IDPAd ad, long position, long duration);

        void onVideoAdContinuePlay(IDPAd ad);

        void onProgressUpdate(long position, long duration);

        void onVideoAdComplete(IDPAd ad, long duration);
    }

    interface FullVideoListener {
        void onAdShow(IDPAd ad);

        void onAdVideoBarClick(IDPAd ad);

        void onAdClose(IDPAd ad);

        void onVideoComplete(IDPAd ad);

        void onSkippedVideo(IDPAd ad);
    }
}
