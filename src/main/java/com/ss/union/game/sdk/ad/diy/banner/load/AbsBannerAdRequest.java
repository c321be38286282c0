package com.ss.union.game.sdk.ad.diy.banner.load;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.diy.banner.show.BannerAdResponse;
import com.ss.union.game.sdk.ad.diy.e.BannerAdParams;
import com.ss.union.game.sdk.ad.diy.f.DiyAdLog;

/**
 * diy 横幅广告加载器
 */
public abstract class AbsBannerAdRequest {

	private BannerAdListener listener;
	private final BannerAdParams params;
	private Handler mainHandler;

	public AbsBannerAdRequest(BannerAdParams params) {
		this.params = params;
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public final void load(final BannerAdListener listener) {
		DiyAdLog.log("AbsBannerAdRequest start load ad");
		postToMain(new Runnable() {
			@Override
			public void run() {
				AbsBannerAdRequest.this.listener = listener;
				if (AbsBannerAdRequest.this.listener != null) {
					AbsBannerAdRequest.this.listener.onLoadStart(params);
				}
				doLoad(params);
			}
		});
	}

	protected abstract void doLoad(BannerAdParams params);

	protected void postToMain(Runnable runnable) {
		mainHandler.post(runnable);
	}

	protected void onLoadSuccess(final BannerAdResponse response) {
		DiyAdLog.log("AbsBannerAdRequest load ad success");
		postToMain(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLoadSuccess(params, response);
				}
			}
		});
	}

	protected void onLoadFail(final int code, final String msg) {
		DiyAdLog.log("AbsBannerAdRequest load fail code = " + code + " msg = " + msg);
		postToMain(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLoadFail(params, code, msg);
				}
			}
		});
	}

	public interface BannerAdListener {

		void onLoadStart(BannerAdParams params);

		void onLoadSuccess(BannerAdParams params, BannerAdResponse response);

		void onLoadFail(BannerAdParams params, int code, String msg);
	}
}
