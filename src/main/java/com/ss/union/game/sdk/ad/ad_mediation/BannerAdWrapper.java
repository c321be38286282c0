/*
 * Wraps a mediation banner ad so that each show, click, close and show result is reported through
 * AdEventReporter under the slot's code id before it reaches the inner ad or the caller's
 * callback. Both show overloads share a one-second throttle whose only effect is an extra
 * repeat-click report. They then run the inner show through ActivityRunner when an Activity is at
 * hand. Every delegate method copes with a null inner ad by doing nothing or by returning an empty
 * or null value.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.proxy.InteractionCallbackProxyFactory;
import com.ss.union.game.sdk.ad.runner.ActivityRunner;

class BannerAdWrapper implements LGMediationAdBannerAd {
  private static final int MIN_SHOW_INTERVAL_MS = 1000;
  private String codeId;
  private LGMediationAdBannerAd ad;
  private long lastShowTime = 0;

  BannerAdWrapper(final String codeId, final LGMediationAdBannerAd ad) {
    this.codeId = codeId;
    this.ad = ad;
  }

  /**
   * Returns true when called within MIN_SHOW_INTERVAL_MS of the last unthrottled call, and only an
   * unthrottled call moves lastShowTime; e.g. calls at 0, 600 and 1100 ms give false, true, false,
   * since 600 is measured against 0.
   */
  private boolean isThrottled() {
    long current = System.currentTimeMillis();
    if (current - lastShowTime < MIN_SHOW_INTERVAL_MS) {
      return true;
    }
    lastShowTime = current;
    return false;
  }

  @Override
  public void show(final Activity activity, final int width, final int height) {
    // The show event is reported before the throttle and null checks, and a throttled call still
    // goes on to show the ad.
    AdEventReporter.reportShow(codeId, "banner");
    if (isThrottled()) {
      AdEventReporter.reportShowRepeatClick(codeId, "banner");
    }
    if (ad == null) {
      return;
    }
    ActivityRunner.runWhenReady(activity, new Runnable() {
      @Override
      public void run() {
        ad.show(activity, width, height);
      }
    });
  }

  @Override
  public void show(final ViewGroup container) {
    AdEventReporter.reportShow(codeId, "banner");
    if (isThrottled()) {
      AdEventReporter.reportShowRepeatClick(codeId, "banner");
    }
    if (ad == null) {
      return;
    }
    final Activity activity;
    Context context = container.getContext();
    // A container whose context is not an Activity shows the ad at once on the calling thread,
    // because there is no Activity to pass to ActivityRunner.
    if (!(context instanceof Activity)) {
      ad.show(container);
      return;
    }
    activity = (Activity) context;
    ActivityRunner.runWhenReady(activity, new Runnable() {
      @Override
      public void run() {
        ad.show(container);
      }
    });
  }

  @Override
  public void remove() {
    if (ad == null) {
      return;
    }
    ad.remove();
  }

  @Override
  public boolean isReady() {
    return ad == null ? false : ad.isReady();
  }

  @Override
  public void setInteractionCallback(final InteractionCallback callback) {
    // A null callback returns before touching the inner ad, so any callback it already had stays
    // in place.
    if (ad == null || callback == null) {
      return;
    }
    InteractionCallbackProxyFactory interactionCallbackFactory = new InteractionCallbackProxyFactory(ad);
    // The caller's callback is first wrapped by a proxy built on the inner ad and then by
    // InteractionCallbackWrapper, so reporting runs before the proxied call.
    ad.setInteractionCallback(new InteractionCallbackWrapper(codeId, (InteractionCallback) interactionCallbackFactory.wrapper(callback)));
  }

  @Override
  public String getPreEcpm() {
    return ad == null ? "" : ad.getPreEcpm();
  }

  @Override
  public GMAdEcpmInfo getEcpm() {
    return ad == null ? null : ad.getEcpm();
  }

  /**
   * Reports close, click, show success and show failure before forwarding each event; the opened
   * and left-application events are forwarded without any report.
   */
  static class InteractionCallbackWrapper implements InteractionCallback {
    private InteractionCallback callback;
    private String codeId;

    InteractionCallbackWrapper(final String codeId, final InteractionCallback callback) {
      this.codeId = codeId;
      this.callback = callback;
    }

    @Override
    public void onAdOpened() {
      if (callback != null) {
        callback.onAdOpened();
      }
    }

    @Override
    public void onAdLeftApplication() {
      if (callback != null) {
        callback.onAdLeftApplication();
      }
    }

    @Override
    public void onAdClosed() {
      AdEventReporter.reportClose(codeId, "banner");
      if (callback != null) {
        callback.onAdClosed();
      }
    }

    @Override
    public void onAdClicked() {
      AdEventReporter.reportClick(codeId, "banner");
      if (callback != null) {
        callback.onAdClicked();
      }
    }

    @Override
    public void onAdShow(String ecpm) {
      AdEventReporter.reportShowSuccess(codeId, "banner");
      if (callback != null) {
        callback.onAdShow(ecpm);
      }
    }

    @Override
    public void onAdShowFail(int code, String message) {
      AdEventReporter.reportShowFailure(codeId, "banner", String.valueOf(code), message);
      if (callback != null) {
        callback.onAdShowFail(code, message);
      }
    }
  }

}
