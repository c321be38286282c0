package com.ss.union.game.sdk.ad.diy.banner.load;

import com.ss.union.game.sdk.ad.diy.e.BannerAdParams;

public class BannerAdRequest extends AbsBannerAdRequest {

	public BannerAdRequest(BannerAdParams params) {
		super(params);
	}

	@Override
	protected void doLoad(BannerAdParams params) {
	}
}
