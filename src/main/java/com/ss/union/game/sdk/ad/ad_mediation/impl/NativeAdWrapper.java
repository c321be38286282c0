/*
 * Wraps a mediation native express ad. It places the SDK's rendered view on screen, relays the
 * SDK's video, dislike and native events to the caller's callbacks on the main thread, and removes
 * the view on destroy. The expected order is to set the callbacks, call render, and show after
 * onRenderSuccess has stored the rendered width and height, because addExpressView sizes its
 * wrapper from those fields. Both showNativeAd overloads lead into addExpressView, which records
 * the parent in container, and destroy uses container and adView to undo that placement.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.UIUtils;

/**
 * 原生模板广告
 */
public class NativeAdWrapper implements LGMediationAdNativeAd {
    public GMNativeAd nativeAd;
    /**
     * Parent the wrapper view was added to. addExpressView sets it and destroy uses it to remove
     * adView; it is null if the ad was never placed.
     */
    private ViewGroup container;

    /**
     * Wrapper view created on each addExpressView call; it holds the express view and carries the
     * size and margins.
     */
    private TTNativeAdView adView;
    /**
     * Rendered size in dp from onRenderSuccess. Both fields stay 0 until it runs, and
     * addExpressView converts them with UIUtils.dip2Px for the wrapper's layout size.
     */
    private float width;
    private float height;
    private LGMediationAdNativeAdDTO dto;

    public NativeAdWrapper(GMNativeAd ad, LGMediationAdNativeAdDTO dto) {
        this.nativeAd = ad;
        this.dto = dto;
    }

    @Override
    public void showNativeAd(final ViewGroup container) {

        // Off the main thread the call reposts itself through MainThreadExecutor and returns, so
        // the view work happens on the main looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showNativeAd(container);
                }
            });
            return;
        }
        AdLogger.log("show NativeAd parent");
        // Placing the ad into a given container uses no margins.
        addExpressView(container, 0, 0);
    }

    @Override
    public void showNativeAd(final Activity activity, final int leftMargin, final int topMargin) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showNativeAd(activity, leftMargin, topMargin);
                }
            });
            return;
        }

        AdLogger.log("show NativeAd activity" + leftMargin + " " + topMargin);

        // Each step from activity to window to decor view is checked, and any null ends the call
        // after logging, without showing the ad.
        if (activity == null) {
            AdLogger.log("show NativeAd activity = null");
            return;
        }
        if (activity.getWindow() == null) {
            AdLogger.log("show NativeAd window = null");

            return;
        }
        if (activity.getWindow().getDecorView() == null) {
            AdLogger.log("show NativeAd decorView = null");
            return;
        }
        // The activity's content frame becomes the parent, so the margins position the ad inside
        // the app's content area.
        ViewGroup viewGroup = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        addExpressView(viewGroup, leftMargin, topMargin);
    }

    /**
     * Puts the express view inside a new TTNativeAdView, sized from the rendered width and height
     * and offset by the margins, then adds that wrapper to parent. container is set before the
     * express view is checked, so a later destroy targets this parent even when nothing was added.
     */
    private void addExpressView(ViewGroup parent, int leftMargin, int topMargin) {
        AdLogger.log("show NativeAd inner");

        if (parent == null) {
            AdLogger.log("show NativeAd parent = null");
            return;
        }
        if (parent.getContext() == null) {
            AdLogger.log("show NativeAd parent.getContext() = null");
            return;
        }
        this.container = parent;

        View expressView = nativeAd.getExpressView();

        if (expressView == null) {
            AdLogger.log("show NativeAd  = null");
            return;
        }
        // An express view still attached elsewhere, for example from an earlier show, is detached
        // first because Android refuses to add a view that already has a parent. The next check
        // returns if detaching did not work.
        if (expressView.getParent() != null) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        if (expressView.getParent() != null) {
            AdLogger.log("show NativeAd had parent");
            return;
        }

        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayoutParams.gravity = Gravity.CENTER;
        expressView.setLayoutParams(adLayoutParams);

        adView = new TTNativeAdView(parent.getContext());
        // With a render size of 320 x 50 dp, the wrapper gets dip2Px(320) by dip2Px(50) pixels;
        // before render success both arguments are 0.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(UIUtils.dip2Px(width), UIUtils.dip2Px(height));
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;

        adView.setLayoutParams(params);

        adView.addView(expressView);
        parent.addView(adView);

        AdLogger.log("show NativeAd addView success" + "width = " + parent.getWidth() + " hight = " + parent.getHeight());
    }

    @Override
    public void setVideoCallback(final VideoCallback callback) {
        // Each video event is logged and then forwarded in a posted main-thread task. callback is
        // used without a null check, and progress updates are dropped.
        nativeAd.setVideoListener(new GMVideoListener() {
            @Override
            public void onVideoStart() {
                AdLogger.log("nativeAd onVideoStart");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoStart();
                    }
                });
            }

            @Override
            public void onVideoPause() {
                AdLogger.log("nativeAd onVideoPause");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoPause();
                    }
                });
            }

            @Override
            public void onVideoResume() {
                AdLogger.log("nativeAd onVideoResume");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoResume();
                    }
                });

            }

            @Override
            public void onProgressUpdate(long l, long l1) {

            }

            @Override
            public void onVideoCompleted() {
                AdLogger.log("nativeAd onVideoCompleted");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoCompleted();
                    }
                });

            }

            @Override
            public void onVideoError(final AdError adError) {
                AdLogger.log("nativeAd onVideoError");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError(adError);
                    }
                });

            }
        });
    }

    @Override
    public void setDislikeCallback(Activity activity, final DislikeCallback callback) {
        // Only onSelected acts: it forwards position and value as onClose on the main thread and
        // reports a close. onShow, onCancel and onRefuse do nothing.
        nativeAd.setDislikeCallback(activity, new GMDislikeCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(final int position, final String value) {
                AdLogger.log("nativeAd onClose");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onClose(position, value);
                    }
                });
                // The code id falls back to an empty string when no dto was supplied; each report
                // in this class uses the same fallback.
                String codeId = "";
                if (dto != null) {
                    codeId = dto.codeID;
                }
                // The report is sent on the thread that delivered the event, not inside the posted
                // task.
                AdEventReporter.reportClose(codeId, "native");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }

    @Override
    public void setNativeCallback(final NativeCallback callback) {
        // Forwards click, show, render failure and render success to the caller on the main
        // thread. Click, show and render failure are also reported to AdEventReporter.
        nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
            @Override
            public void onAdClick() {
                AdLogger.log("nativeAd onAdClick");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdClicked();
                    }
                });
                String codeId = "";
                if (dto != null) {
                    codeId = dto.codeID;
                }
                AdEventReporter.reportClick(codeId, "native");
            }

            @Override
            public void onAdShow() {
                AdLogger.log("nativeAd onAdShow");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdShow();
                    }
                });
                String codeId = "";
                if (dto != null) {
                    codeId = dto.codeID;
                }
                AdEventReporter.reportShowSuccess(codeId, "native");
            }

            @Override
            public void onRenderFail(final View view, final String msg, final int code) {
                AdLogger.log("nativeAd onRenderFail");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRenderFail(view, msg, code);
                    }
                });

                String codeId = "";
                if (dto != null) {
                    codeId = dto.codeID;
                }
                // Render failures are reported with the generic unknown-error code; the SDK's msg
                // and code go only to the callback.
                AdEventReporter.reportShowFailure(codeId, "native", String.valueOf(AdEventReporter.ERR_UNKNOWN), "未知错误");
            }

            @Override
            public void onRenderSuccess(final float width, final float height) {
                AdLogger.log("nativeAd onRenderSuccess ," + "width = " + width + ", hight = " + height);
                // The size is stored inside the posted task on the main thread, where
                // addExpressView also runs. A show that runs before this task still sees 0.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        NativeAdWrapper.this.width = width;
                        NativeAdWrapper.this.height = height;

                        callback.onRenderSuccess(NativeAdWrapper.this.width, NativeAdWrapper.this.height);
                    }
                });

            }
        });
    }


    @Override
    public boolean isReady() {
        return nativeAd != null && nativeAd.isReady();
    }

    @Override
    public void destroy() {

        // destroy also moves to the main looper because it removes views.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    destroy();
                }
            });
            return;
        }
        AdLogger.log("remove NativeAd");
        // If the ad was never placed, only the SDK ad is destroyed, and any Throwable from that
        // call is ignored.
        if (container == null) {
            AdLogger.log("remove NativeAd mParent is null");
            try {
                nativeAd.destroy();
            } catch (Throwable e) {
            }
            return;
        }
        // The steps run in order: empty the wrapper, destroy the SDK ad, then detach the wrapper
        // from container. Errors from the SDK destroy are swallowed so the wrapper is still
        // removed, and other failures are only logged.
        try {
            if (adView != null) {
                adView.removeAllViews();
            }
            try {
                nativeAd.destroy();
            } catch (Throwable e) {
            }
            container.removeView(adView);
            AdLogger.log("remove NativeAd success");
        } catch (Throwable e) {
            AdLogger.log("remove NativeAd error " + e.getMessage());
        }
    }

    @Override
    public void render() {
        nativeAd.render();
    }

    @Override
    public String getSlotId() {
        // Returns the network slot id from the show eCPM info, or null when that info is missing
        // or the id is empty.
        if (nativeAd.getShowEcpm() != null && !TextUtils.isEmpty(nativeAd.getShowEcpm().getAdNetworkRitId())) {
            return nativeAd.getShowEcpm().getAdNetworkRitId();
        }
        return null;
    }

    @Override
    public String getAdnName() {
        // Follows the same rule as getSlotId, for the ad network platform name.
        if (nativeAd.getShowEcpm() != null && !TextUtils.isEmpty(nativeAd.getShowEcpm().getAdNetworkPlatformName())) {
            return nativeAd.getShowEcpm().getAdNetworkPlatformName();
        }
        return null;
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        return nativeAd == null ? null : nativeAd.getShowEcpm();
    }

    @Override
    public String getPreEcpm() {
        return nativeAd.getPreEcpm();
    }
}
