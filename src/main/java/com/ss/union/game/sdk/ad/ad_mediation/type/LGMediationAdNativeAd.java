package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;

/**
 * 信息流（模板渲染）广告
 */
public interface LGMediationAdNativeAd {
    void showNativeAd(ViewGroup container);

    void showNativeAd(Activity activity, int leftMargin, int topMargin);

    void setNativeCallback(NativeCallback callback);

    void setVideoCallback(VideoCallback callback);

    void setDislikeCallback(Activity activity, DislikeCallback callback);

    boolean isReady();

    void destroy();

    void render();

    String getSlotId();

    String getAdnName();

    GMAdEcpmInfo getEcpm();

    String getPreEcpm();

    interface NativeCallback {
        void onAdClicked();

        void onAdShow();

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(float width, float height);
    }

    interface VideoCallback {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(AdError adError);
    }

    interface DislikeCallback {
        void onClose(int position, String value);
    }
}
