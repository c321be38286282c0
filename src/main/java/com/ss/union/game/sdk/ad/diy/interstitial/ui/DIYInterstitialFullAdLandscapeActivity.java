/*
 * Shows one DIY interstitial ad full screen in its own activity. launch stores the listener in a
 * static field and starts the activity with the ad serialized into the Intent. onCreate reads both
 * back and hands them to a presenter, and every later lifecycle callback is forwarded to that
 * presenter. onDestroy clears the shared listener.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.f.DiyAdLog;
import com.ss.union.game.sdk.ad.diy.interstitial.b.AbsDiyInterstitialShower;

public class DIYInterstitialFullAdLandscapeActivity extends Activity {
    private DiyAdInfo ad;
    /**
     * Static, so every instance shares it, and onCreate picks up the listener from the most recent
     * launch.
     */
    private static AbsDiyInterstitialShower.ShowListener listener;
    private InterstitialAdPresenter presenter;

    /**
     * The listener has to be stored before startActivity, because onCreate reads it from the
     * static field and not from the Intent.
     */
    public static void launch(Activity activity, DiyAdInfo ad, AbsDiyInterstitialShower.ShowListener listener) {
        DIYInterstitialFullAdLandscapeActivity.listener = listener;
        Intent intent = new Intent(activity, DIYInterstitialFullAdLandscapeActivity.class);
        intent.putExtra("ad", ad);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed or mismatched extra is logged and then handled like a missing ad, which
        // finishes the activity.
        try {
            ad = (DiyAdInfo) getIntent().getSerializableExtra("ad");
        } catch (Throwable e) {
            DiyAdLog.log("DIYInterstitialFullAdLandscapeActivity get ad failure " + Log.getStackTraceString(e));
            ad = null;
        }
        if (ad == null) {
            DiyAdLog.log("DIYInterstitialFullAdLandscapeActivity show ad failure, mAd = null");
            finish();
            return;
        }
        if (TextUtils.isEmpty(ad.getCtaUrl())) {
            DiyAdLog.log("DIYInterstitialFullAdLandscapeActivity show ad failure, mAd.VideoUrl = null");
            finish();
            return;
        }
        presenter = new InterstitialFullPortrait(this, ad, listener);
        presenter.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // presenter stays null when onCreate returned early, and lifecycle callbacks still arrive
        // after finish(), so each callback checks for null first.
        if (presenter != null) {
            presenter.start2();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        listener = null;
    }

    /**
     * The empty body makes the back key do nothing, so the ad cannot be closed this way.
     */
    @Override
    public void onBackPressed() {

    }

}
