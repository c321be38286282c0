/*
 * Base for interstitial ad loaders. load stores the listener and runs the subclass's doLoad on the
 * main thread. Subclasses report results through onLoadSuccess or onLoadFail, which post the
 * listener call back to the main thread. The DiyAdContext given at construction goes to doLoad and
 * into every callback. Because each callback is posted, listener methods run on the main thread
 * even when a subclass reports from another thread.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.a;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.diy.e.DiyAdContext;
import com.ss.union.game.sdk.ad.diy.f.DiyAdLog;
import com.ss.union.game.sdk.ad.diy.interstitial.b.AbsDiyInterstitialShower;

/**
 * diy 插屏广告加载器
 */
public abstract class AbsDiyInterstitialLoader {

	private LoadListener listener;
	private final DiyAdContext params;
	/**
	 * Bound to the main looper, so the loader can be built on any thread while all posted work
	 * still runs on the main thread.
	 */
	private Handler mainHandler;

	public AbsDiyInterstitialLoader(DiyAdContext params) {
		this.params = params;
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * A second load replaces the stored listener, so later results go only to the newest listener.
	 */
	public final void load(final LoadListener listener) {
		DiyAdLog.log("AbsDIYInterstitialFullAdLoad start load ad");
		postToMain(new Runnable() {
			@Override
			public void run() {
				// The listener is set and onLoadStart is called in the same runnable before
				// doLoad, so onLoadStart always comes before any posted success or failure
				// callback.
				AbsDiyInterstitialLoader.this.listener = listener;
				if (AbsDiyInterstitialLoader.this.listener != null){
					AbsDiyInterstitialLoader.this.listener.onLoadStart(params);
				}
				doLoad(params);
			}
		});
	}

	protected abstract void doLoad(DiyAdContext params);

	protected void postToMain(Runnable runnable) {
		mainHandler.post(runnable);
	}

	protected void onLoadSuccess(AbsDiyInterstitialShower adShow) {
		DiyAdLog.log("AbsDIYInterstitialFullAdLoad load ad success");
		postToMain(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLoadSuccess(params, adShow);
				}
			}
		});
	}

	protected void onLoadFail(final int code, final String msg) {
		DiyAdLog.log("AbsDIYInterstitialFullAdLoad start load fail code = " + code + " msg = " + msg);
		postToMain(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLoadFail(params, code, msg);
				}
			}
		});
	}

	public interface LoadListener {

		void onLoadStart(DiyAdContext params);

		void onLoadSuccess(DiyAdContext params, AbsDiyInterstitialShower ad);

		void onLoadFail(DiyAdContext params, int code, String msg);
	}
}
