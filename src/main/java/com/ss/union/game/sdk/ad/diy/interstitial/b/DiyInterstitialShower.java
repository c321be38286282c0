/*
 * Shows a loaded interstitial by launching a full-screen Activity that matches the requesting
 * Activity's orientation. doShow builds a ShowListener that forwards each event from that Activity
 * to the matching notify method of the base class. Those events then reach the listener given to
 * show, on the main thread.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.b;

import com.ss.union.game.sdk.ad.diy.e.DiyAdContext;
import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.interstitial.ui.DIYInterstitialFullAdLandscapeActivity;
import com.ss.union.game.sdk.ad.diy.interstitial.ui.DIYInterstitialFullAdPortraitActivity;
import com.ss.union.game.sdk.common.util.ActivityUtils;

public class DiyInterstitialShower extends AbsDiyInterstitialShower {
	public DiyInterstitialShower(DiyAdContext params, DiyAdInfo info) {
		super(params, info);
	}

	@Override
	protected void doShow(DiyAdContext params, DiyAdInfo info) {
		// The relay ignores the params it receives, because the notify methods always report the
		// base class's stored context instead.
		AbsDiyInterstitialShower.ShowListener showLister = new ShowListener() {
			@Override
			public void onShowSuccess(DiyAdContext params, DiyAdInfo info) {
				notifyShowSuccess(info);
			}

			@Override
			public void onShowFail(DiyAdContext params, DiyAdInfo info, int code, String msg) {
				notifyShowFail(info, code, msg);
			}

			@Override
			public void onAdClick(DiyAdContext params, DiyAdInfo info) {
				notifyClick(info);
			}

			@Override
			public void onAdClose(DiyAdContext params, DiyAdInfo info) {
				notifyClose(info);
			}

			@Override
			public void onAdSkip(DiyAdContext params, DiyAdInfo info) {
				notifySkip(info);
			}

			@Override
			public void onFeedbackSelected(DiyAdContext params, DiyAdInfo info, String reason) {
				notifyFeedback(info, reason);
			}
		};

		// Orientation is read from params.activity at show time: landscape picks the landscape
		// Activity, and anything else picks the portrait one.
		if (ActivityUtils.isLandscape(params.activity)) {
			DIYInterstitialFullAdLandscapeActivity.launch(params.activity, info, showLister);
		} else {
			DIYInterstitialFullAdPortraitActivity.launch(params.activity, info, showLister);
		}
	}
}
