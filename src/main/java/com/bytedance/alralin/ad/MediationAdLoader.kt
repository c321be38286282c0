package com.bytedance.alralin.ad

import android.app.Activity
import android.content.Context
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAd
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdLoadCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdShowCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.UIUtils

/** The ads of one slot through the GroMore mediation of the Pangle ad SDK. */
class MediationAdLoader(val context: Context) : AdLoaderBase() {

    private val adNative: TTAdNative by lazy { TTAdSdk.getAdManager().createAdNative(context) }

    /** The feed ad loaded by [loadRewardAd], rendered by [preload]. */
    private var feedAd: TTFeedAd? = null

    override fun loadSplashAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        timeout: Long,
        width: Int,
        height: Int,
        callback: ISplashAdLoadCallback
    ) {
        val slot = slot(rit, userData) { setExpressViewAcceptedSize(width.toFloat(), height.toFloat()) }
        adNative.loadSplashAd(slot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                Logger.e(TAG, "splash onError $code $message")
                callback.onLoadFail(code)
            }

            override fun onTimeout() {
                callback.onTimeout()
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                callback.onLoadSuccess(SplashAdWrapper(ad))
            }
        }, timeout.toInt())
    }

    override fun loadBannerAd(context: Activity, rit: String, userData: Map<String, String>, callback: IBannerAdCallback?) {
        val width = UIUtils.px2dip(context, UIUtils.getScreenWidth(context).toFloat()).toFloat()
        val slot = slot(rit, userData) { setExpressViewAcceptedSize(width, width * 0.15f) }
        adNative.loadBannerExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                Logger.e(TAG, "banner onError $code $message")
                callback?.onLoadFail(code, message ?: "")
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                val ad = ads?.firstOrNull()
                if (ad == null) {
                    callback?.onLoadFail(CODE_NO_AD, MSG_NO_AD)
                    return
                }
                callback?.onLoadSuccess()
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {
                    }

                    override fun onAdShow(view: View?, type: Int) {
                    }

                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        callback?.onRenderFail(code)
                    }

                    override fun onRenderSuccess(view: View, width: Float, height: Float) {
                        callback?.onRenderSuccess(view)
                    }
                })
                ad.render()
            }
        })
    }

    override fun loadFullScreenAd(context: Activity, rit: String, userData: Map<String, String>, callback: IScreenAdCallback?) {
        val slot = slot(rit, userData) { setOrientation(1) }
        adNative.loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Logger.e(TAG, "full screen onError $code $message")
                callback?.onFail(code, message ?: "")
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                if (context.isDestroyed || context.isFinishing) {
                    callback?.onFail(82003, "host activity destroyed")
                    return
                }
                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        callback?.onAdShow()
                    }

                    override fun onAdVideoBarClick() {
                    }

                    override fun onAdClose() {
                        callback?.onAdClose()
                    }

                    override fun onVideoComplete() {
                    }

                    override fun onSkippedVideo() {
                    }
                })
                callback?.onLoadSuccess()
                ad.showFullScreenVideoAd(context)
            }

            override fun onFullScreenVideoCached() {
            }
        })
    }

    /**
     * Loads the slot's feed (native express) ad. A preload keeps it; a load for showing uses the kept one when there
     * is one. [RewardAdCallback.onRewardVerify] tells whether the kept ad was used.
     */
    override fun loadRewardAd(
        rit: String,
        width: Int,
        height: Int,
        userData: Map<String, String>,
        muted: Boolean,
        callback: RewardAdCallback?
    ) {
        if (!muted && feedAd != null) {
            callback?.onRewardVerify(true)
            return
        }
        val slot = slot(rit, userData) { setExpressViewAcceptedSize(width.toFloat(), height.toFloat()) }
        adNative.loadFeedAd(slot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                Logger.e(TAG, "feed onError $code $message")
                callback?.onError(code, message)
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                val ad = ads?.firstOrNull()
                if (ad == null) {
                    callback?.onError(CODE_NO_AD, MSG_NO_AD)
                    return
                }
                feedAd = ad
                callback?.onRewardVerify(false)
            }
        })
    }

    /** Renders the feed ad loaded by [loadRewardAd]. */
    override fun preload(activity: Activity, callback: AdInteractionCallback?) {
        val ad = feedAd
        if (ad == null) {
            callback?.onRenderError(CODE_NO_AD, MSG_NO_AD)
            return
        }
        feedAd = null
        ad.setExpressRenderListener(FeedAdRenderListener(ad, callback))
        ad.render()
    }

    private fun slot(rit: String, userData: Map<String, String>, set: AdSlot.Builder.() -> AdSlot.Builder): AdSlot =
        AdSlot.Builder().setCodeId(rit).setSupportDeepLink(true).set().setUserData(userData.extrasToJson()).build()

    class SplashAdWrapper(private val splashAd: TTSplashAd) : ISplashAd {
        override fun show(activity: Activity) {
            splashAd.showSplashView(activity)
        }

        override fun destroy() {
            splashAd.destroy()
        }

        override fun setListener(callback: ISplashAdShowCallback) {
            splashAd.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                override fun onAdShow() {
                    callback.onShow()
                }

                override fun onAdClicked() {
                    callback.onClick()
                }

                override fun onAdSkip() {
                    callback.onClose(ISplashAdShowCallback.CloseType.SKIP)
                }

                override fun onAdTimeOver() {
                    callback.onClose(ISplashAdShowCallback.CloseType.OVER)
                }
            })
        }
    }

    companion object {
        private const val TAG = "MediationAdLoader"
        const val CODE_NO_AD = 90046
        const val MSG_NO_AD = "no ad"
    }
}
