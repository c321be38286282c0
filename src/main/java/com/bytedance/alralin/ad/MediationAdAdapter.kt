/*
 * Adapts a mediation ad service to the AdLoaderBase interface. Only splash and full-screen
 * interstitial requests reach the mediation services; banner, preload and reward requests report
 * CODE_NOT_SUPPORT to their callback right away. A splash load builds a slot from the requested
 * size and timeout and, on success, hands back a SplashAdWrapper, through which the caller shows,
 * destroys and listens to the ad as an ISplashAd. The wrapper records skip and click events so
 * that a dismissal can be mapped to a close type. A full-screen request shows the ad at once, so
 * load success and show are reported together.
 */
package com.bytedance.alralin.ad

import android.app.Activity
import android.content.Context

import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAd
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdLoadCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdShowCallback
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd
import com.ss.union.game.sdk.ad.opt.banner.InterstitialFullAdServiceImpl
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull
import com.ss.union.game.sdk.ad.opt.service.LGOptInterstitialFullAdService

class MediationAdAdapter(val context: Context) : AdLoaderBase() {
    companion object {

    }

    /**
     * Banner ads are not served here; a non-null callback gets the not-supported code and message
     * as a load failure.
     */
    override fun loadBannerAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        callback: IBannerAdCallback?
    ) {
        callback?.onLoadFail(CODE_NOT_SUPPORT, MSG_NOT_SUPPORT)
    }

    /**
     * Preload is not supported and reports through onRenderError, since that is the failure hook
     * AdInteractionCallback offers.
     */
    override fun preload(activity: Activity, callback: AdInteractionCallback?) {
        callback?.onRenderError(CODE_NOT_SUPPORT, MSG_NOT_SUPPORT)
    }

    override fun loadSplashAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        timeout: Long,
        width: Int,
        height: Int,
        callback: ISplashAdLoadCallback
    ) {
        // Builds the splash slot from the request: rit becomes the code ID and width and height
        // the expected image size, while the download popup, preload and button type 1 are fixed
        // for every request.
        val mediationAdSlot = LGMediationAdSplashAdDTO()
        mediationAdSlot.context = context
        mediationAdSlot.codeID = rit
        mediationAdSlot.expectedImageSize =
            LGMediationAdBaseConfigAdDTO.ExpectedImageSize(width, height)
        mediationAdSlot.isPopDownLoadWindow = true
        mediationAdSlot.preLoad = true
        mediationAdSlot.splashButtonType = 1
        // toInt keeps only the low 32 bits, so a Long timeout beyond the Int range does not arrive
        // unchanged.
        mediationAdSlot.timeOut = timeout.toInt()
        LGMediationAdServiceImpl.getInstance().loadSplashAd(context, mediationAdSlot, object : LGMediationAdService.MediationSplashAdListener {
            override fun onError(code: Int, message: String?) {
                // Only the code is forwarded; the message is dropped.
                callback.onLoadFail(code)
            }

            override fun onTimeout() {
                callback.onTimeout()
            }

            override fun onSplashAdLoad(splashAd: LGMediationAdSplashAd) {
                // The mediation ad is wrapped so callers work with it only through ISplashAd.
                callback.onLoadSuccess(SplashAdWrapper(splashAd))
            }
        })
    }

    override fun loadFullScreenAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        callback: IScreenAdCallback?
    ) {
        // The request is shown directly rather than loaded and held, so no ad object is returned
        // to the caller.
        val request = LGOptMediationAdRequestInterstitialFull(context, rit)
        InterstitialFullAdServiceImpl.getInstance().showInterstitialFullAd(request, object : LGOptInterstitialFullAdService.OptMediationInterstitialFullAdListener {
            // Click and skip events are not forwarded to the callback.
            override fun onInterstitialFullClick() {

            }

            // A show event stands in for load success, so onLoadSuccess and onAdShow arrive
            // together, in that order.
            override fun onInterstitialFullShow(adInfo: String?) {
                callback?.onLoadSuccess()
                callback?.onAdShow()
            }

            override fun onInterstitialFullShowFail(code: Int, message: String?) {
                // A null message becomes an empty string.
                callback?.onFail(code, message?:"")
            }

            override fun onInterstitialFullSkip() {
            }

            override fun onInterstitialFullClosed() {
                callback?.onAdClose()
            }
        })
    }

    override fun loadRewardAd(
        rit: String,
        width: Int,
        height: Int,
        userData: Map<String, String>,
        muted: Boolean,
        callback: RewardAdCallback?
    ) {
        callback?.onError(CODE_NOT_SUPPORT, MSG_NOT_SUPPORT)
    }

    /**
     * Forwards show and destroy to the mediation splash ad and turns its interaction events into
     * ISplashAdShowCallback calls.
     */
    class SplashAdWrapper(private val splashAd: LGMediationAdSplashAd) : ISplashAd {
        override fun show(activity: Activity) {
            splashAd.showSplashAd(activity)
        }

        override fun destroy() {
            splashAd.destroy()
        }

        override fun setListener(callback: ISplashAdShowCallback) {
            splashAd.setInteractionCallback(object: LGMediationAdSplashAd.InteractionCallback {
                // These flags belong to each listener object, so every setListener call starts
                // with both false.
                private var clicked = false
                private var skipped = false
                override fun onAdShow() {
                    callback.onShow()
                }

                // A show failure is reported as a close of type OTHERS rather than as an error,
                // and the code and message are dropped.
                override fun onAdShowFail(code: Int, message: String?) {
                    callback.onClose(ISplashAdShowCallback.CloseType.OTHERS)
                }

                override fun onAdClicked() {
                    callback.onClick()
                    clicked = true
                }

                override fun onAdSkip() {
                    skipped = true
                }

                // Picks the close type by precedence: skip wins over click, so an ad clicked and
                // then skipped closes as SKIP, clicked only gives JUMP, and neither gives OVER.
                override fun onAdDismiss() {
                    if (skipped) {
                        callback.onClose(ISplashAdShowCallback.CloseType.SKIP)
                    } else if (clicked) {
                        callback.onClose(ISplashAdShowCallback.CloseType.JUMP)
                    } else {
                        callback.onClose(ISplashAdShowCallback.CloseType.OVER)
                    }
                }
            })
        }
    }
}
