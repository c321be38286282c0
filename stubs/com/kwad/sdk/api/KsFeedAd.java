/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served by any registry). A feed ad.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsFeedAd {
    View getFeedView(Context context);

    int getECPM();

    int getMaterialType();

    int getInteractionType();

    void setBidEcpm(int ecpm);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
