/*
 * Base for showing a loaded interstitial ad. show stores the listener and runs the subclass's
 * doShow on the main thread, using the context and ad data fixed at construction. Subclasses
 * report progress through the notify methods, and each one logs and then posts the matching
 * ShowListener callback to the main thread. A callback is skipped when no listener is set, so
 * events reported before show's runnable has run reach no one.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.b;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.diy.e.DiyAdContext;
import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.f.DiyAdLog;

public abstract class AbsDiyInterstitialShower {

	/**
	 * Written and read only inside runnables posted to the main thread.
	 */
	private ShowListener listener;
	private final DiyAdContext params;
	private final DiyAdInfo adInfo;
	private Handler mainHandler;

	public AbsDiyInterstitialShower(DiyAdContext params, DiyAdInfo info) {
		this.params = params;
		this.adInfo = info;
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public final void show(final ShowListener listener) {
		DiyAdLog.log("AbsDIYInterstitialFullAdShow start show ad");
		postToMain(new Runnable() {
			@Override
			public void run() {
				// A later show call replaces the listener, so events after that go only to the
				// newest one.
				AbsDiyInterstitialShower.this.listener = listener;
				doShow(params, adInfo);
			}
		});
	}

	protected abstract void doShow(DiyAdContext params, DiyAdInfo info);

	protected void postToMain(Runnable runnable) {
		mainHandler.post(runnable);
	}

	/**
	 * Listeners receive the info argument, not necessarily getAdInfo(); each notify method
	 * forwards whatever object the subclass passes.
	 */
	protected void notifyShowSuccess(final DiyAdInfo info) {
		DiyAdLog.log("AbsDIYInterstitialFullAdShow ad show success");
		postToMain(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onShowSuccess(params, info);
				}
			}
		});
	}

	/**
	 * Returns the object given to the constructor, so anyone holding it shares its state.
	 */
	public DiyAdInfo getAdInfo() {
		return adInfo;
	}

	protected void notifyShowFail(final DiyAdInfo info, final int code, final String msg) {
		DiyAdLog.log("AbsDIYInterstitialFullAdShow ad show fail code = " + code + " message = " + msg);
		postToMain(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onShowFail(params, info, code, msg);
				}
			}
		});
	}

	protected void notifyClick(final DiyAdInfo info) {
		DiyAdLog.log("AbsDIYInterstitialFullAdShow ad click");
		postToMain(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdClick(params, info);
				}
			}
		});
	}

	protected void notifyClose(final DiyAdInfo info) {
		DiyAdLog.log("AbsDIYInterstitialFullAdShow ad close");
		postToMain(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdClose(params, info);
				}
			}
		});
	}

	protected void notifySkip(final DiyAdInfo info) {
		DiyAdLog.log("AbsDIYInterstitialFullAdShow ad skip");
		postToMain(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdSkip(params, info);
				}
			}
		});
	}

	protected void notifyFeedback(final DiyAdInfo info, final String feedback) {
		DiyAdLog.log("AbsDIYInterstitialFullAdShow ad user select feedback " + feedback);
		postToMain(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFeedbackSelected(params, info, feedback);
				}
			}
		});
	}

	public interface ShowListener {

		void onShowSuccess(DiyAdContext params, DiyAdInfo info);

		void onFeedbackSelected(DiyAdContext params, DiyAdInfo info, String reason);

		void onShowFail(DiyAdContext params, DiyAdInfo info, int code, String msg);

		void onAdClick(DiyAdContext params, DiyAdInfo info);

		void onAdClose(DiyAdContext params, DiyAdInfo info);

		void onAdSkip(DiyAdContext params, DiyAdInfo info);
	}
}
