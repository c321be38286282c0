/*
 * Concrete interstitial loader. It requests an "interstitial" ad for the context's slot and scene
 * through DiyAdRequest. On success it wraps the returned info in a DiyInterstitialShower; on
 * failure it passes the code and message on.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.a;

import com.ss.union.game.sdk.ad.diy.e.DiyAdContext;
import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.e.DiyAdRequest;
import com.ss.union.game.sdk.ad.diy.interstitial.b.DiyInterstitialShower;

public class DiyInterstitialLoader extends AbsDiyInterstitialLoader{

	public DiyInterstitialLoader(DiyAdContext params) {
		super(params);
	}

	@Override
	protected void doLoad(DiyAdContext params) {
		DiyAdRequest.load("interstitial", params.slotId, params.scene, new DiyAdRequest.Callback() {
			@Override
			public void onLoaded(DiyAdInfo info) {
				onLoadSuccess(new DiyInterstitialShower(params, info));
			}

			@Override
			public void onFailed(int code, String message) {
				onLoadFail(code, message);
			}
		});
	}
}
