package com.ss.union.game.sdk.ad.diy.interstitial.a;

import com.ss.union.game.sdk.ad.diy.e.DiyAdContext;
import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.interstitial.b.DiyInterstitialShower;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import org.json.JSONObject;

public class DiyInterstitialLoader extends AbsDiyInterstitialLoader{

	public DiyInterstitialLoader(DiyAdContext params) {
		super(params);
	}

	@Override
	protected void doLoad(final DiyAdContext params) {
		CoreNetClient.post(CoreUrls.URL_DIY_AD)
				.param("ad_type", "interstitial")
				.param("slot_id", params.slotId)
				.param("package_name", params.scene)
				.api2(new ICoreNetApi2Callback() {
					@Override
					public void onNetSuccess(JSONObject result) {
						DiyAdInfo info = DiyAdInfo.parse(result);
						if (info == null) {
							onLoadFail(-1, "no diy ad");
						} else {
							onLoadSuccess(new DiyInterstitialShower(params, info));
						}
					}

					@Override
					public void onNetError(int errorCode, String errorMsg) {
						onLoadFail(errorCode, errorMsg);
					}
				});
	}
}
