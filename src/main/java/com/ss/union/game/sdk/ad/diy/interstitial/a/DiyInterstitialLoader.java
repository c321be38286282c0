package com.ss.union.game.sdk.ad.diy.interstitial.a;

import com.ss.union.game.sdk.ad.diy.e.DiyAdContext;

public class DiyInterstitialLoader extends AbsDiyInterstitialLoader{

	public DiyInterstitialLoader(DiyAdContext params) {
		super(params);
	}

	@Override
	protected void doLoad(DiyAdContext params) {
	}
}
