/*
 * Immutable bundle of slot id, scene and requesting Activity that the interstitial loader and
 * shower pass back in every listener callback.
 */
package com.ss.union.game.sdk.ad.diy.e;

import android.app.Activity;

public class DiyAdContext {

	// 广告的加载id 即广告位id
	public final String slotId;
	// 加载次广告的场景
	public final String scene;
	// activity 请求广告的Activity
	public final Activity activity;

	public DiyAdContext(String slotId, Activity activity, String scene) {
		this.slotId = slotId;
		this.activity = activity;
		this.scene = scene;
	}
}
