package com.ss.union.game.sdk.ad.diy.e;

import android.app.Activity;
import android.view.ViewGroup;

public class BannerAdParams {

	// 广告的加载id 即广告位id
	public final String slotId;
	// 加载次广告的场景
	public final String scene;
	// activity 请求广告的Activity
	public final Activity activity;
	// 指定的父布局；为空时放在 activity 的内容区
	public final ViewGroup container;
	// 在父布局中的位置，单位像素
	public final int x;
	public final int y;
	// 横幅的宽高，单位像素
	public final int width;
	public final int height;
	// 1 顶部，2 底部；其他值按 x、y 摆放
	public final int adPosition;

	public BannerAdParams(String slotId, Activity activity, String scene, ViewGroup container,
	                      int x, int y, int width, int height, int adPosition) {
		this.slotId = slotId;
		this.activity = activity;
		this.scene = scene;
		this.container = container;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.adPosition = adPosition;
	}
}
