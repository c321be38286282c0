/*
 * Loads full-screen video ads and banner ads through one shared native loader and passes the ad
 * SDK's events on to the caller's callbacks. Each load call builds its own slot from the rit id,
 * with the user data serialized by extrasToJson. A full-screen ad is shown as soon as it loads,
 * but only if the host activity is still alive. A banner is rendered first, and its view goes to
 * the caller only when rendering succeeds. Choosing a banner's dislike option is reported through
 * the same banner callback.
 */
package com.bytedance.alralin.ad

import android.app.Activity
import android.content.Context
import android.view.View
import com.bykv.vk.openvk.TTAdLoadType
import com.bykv.vk.openvk.TTFullVideoObject
import com.bykv.vk.openvk.TTNtExpressObject
import com.bykv.vk.openvk.TTVfDislike
import com.bykv.vk.openvk.TTVfNative
import com.bykv.vk.openvk.TTVfSdk
import com.bykv.vk.openvk.VfSlot
import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.UIUtils

class OppoAdLoader constructor(val context : Context) : AdLoaderBase() {

    override fun preload(activity: Activity, adInteractionCallback: AdInteractionCallback?) {

    }

    /**
     * This loader is created once from the constructor's context while the object is being built.
     * It is then reused by every full-screen and banner load.
     */
    private val vfNative: TTVfNative = TTVfSdk.getVfManager().createVfNative(context)

    /**
     * The context parameter shadows the class's context field. Inside this method, context means
     * the activity that is checked for liveness and used for showing.
     */
    override fun loadFullScreenAd(context : Activity, rit : String, userData: Map<String, String>, callback: IScreenAdCallback?) {
        Logger.d("OppoAdLoader", "loadInteractionAd start$rit")

        val slot = VfSlot.Builder()
                .setCodeId(rit)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setUserData(userData.extrasToJson())
                .build()

        vfNative.loadFullVideoVs(slot, object : TTVfNative.FullScreenVideoAdListener {

            override fun onError(code: Int, message: String?) {
                callback?.onFail(code, message ?: "")
                Logger.e("OppoAdLoader", "loadScreenAd load onError$code $message")
            }

            override fun onFullVideoVsLoad(ad: TTFullVideoObject?) {
                Logger.d("OppoAdLoader", "loadScreenAd onFullVideoVsLoad")
                // The listener is attached before showFullVideoVs is called, so the show and close
                // events of this ad reach the callback.
                ad?.setFullScreenVideoAdInteractionListener(object : TTFullVideoObject.FullVideoVsInteractionListener {
                    override fun onShow() {
                        callback?.onAdShow()
                    }

                    override fun onClose() {
                        callback?.onAdClose()
                    }

                    override fun onSkippedVideo() {

                    }

                    override fun onVideoComplete() {

                    }

                    override fun onVideoBarClick() {

                    }

                })
                // The ad may arrive after the host activity has started finishing. In that case,
                // failure is reported with 82003, the ad is not shown, and onLoadSuccess is never
                // called.
                if (context.isDestroyed || context.isFinishing) {
                    callback?.onFail(82003, "host activity destroyed")
                    Logger.e("OpenRedRewardAd", "host activity destroyed")
                    return
                }
                ad?.showFullVideoVs(context)
                // Success is reported only after the activity check has passed and showing has
                // been requested.
                callback?.onLoadSuccess()
            }

            override fun onFullVideoCached() {

            }

            override fun onFullVideoCached(p0: TTFullVideoObject?) {
                Logger.d("OppoAdLoader", "loadScreenAd onFullVideoCached")
            }
        })
    }

    override fun loadBannerAd(context : Activity, rit : String, userData : Map<String, String>, callback: IBannerAdCallback?) {
        Logger.d("OppoAdLoader", "loadBannerAd start$rit")

        // The screen width is converted from pixels to dip, and the banner height is 15% of that
        // width. For example, a screen 360 dp wide gives a 360 by 54 banner.
        val screenWidth = UIUtils.px2dip(context, UIUtils.getScreenWidth(context).toFloat()).toFloat()
        val screenHeight = screenWidth * 0.15f
        val slot = VfSlot.Builder()
                .setCodeId(rit)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(screenWidth, screenHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setUserData(userData.extrasToJson()).build()

        vfNative.loadBnExpressVb(slot, object : TTVfNative.NtExpressVfListener {
            override fun onError(code: Int, message: String?) {
                Logger.e("OppoAdLoader", "loadBnExpressVb onError$code $message")
                callback?.onLoadFail(code, message ?: "")
            }

            override fun onNtExpressVnLoad(ads: MutableList<TTNtExpressObject>?) {
                Logger.d("OppoAdLoader", "loadBnExpressVb onNtExpressVnLoad")
                // A null or empty list returns without calling any callback, so the caller gets
                // neither success nor failure.
                if (ads.isNullOrEmpty()) {
                    return
                }
                // Only the first ad is used, which matches the single ad requested through
                // setAdCount(1).
                val ad = ads[0]
                ad.setSlideIntervalTime(30_000)
                ad.setExpressInteractionListener(object : TTNtExpressObject.NtInteractionListener {
                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        callback?.onRenderFail(code)
                    }


                    override fun onRenderSuccess(v: View?, width: Float, height: Float) {
                        // If the rendered view is null, nothing is forwarded to the callback.
                        if (v != null) {
                            Logger.d("OppoAdLoader", "loadBnExpressVb onNtExpressVnLoad")
                            callback?.onRenderSuccess(v)
                        }
                    }

                    override fun onShow(v: View?, type: Int) {

                    }

                    override fun onDismiss() {

                    }

                    override fun onClicked(v: View?, type: Int) {

                    }

                })
                //绑定关闭监听
                this@OppoAdLoader.setDislikeCallback(ad, context, callback)
                //开始渲染
                ad.render()
            }

        })

    }

    /**
     * Of the three dislike events, only onSelected is forwarded, as onDislikeSelect. Show and
     * cancel are ignored.
     */
    private fun setDislikeCallback(nativeResponse: TTNtExpressObject, activity : Activity, callback: IBannerAdCallback?) {
        nativeResponse.setDislikeCallback(activity, object : TTVfDislike.DislikeInteractionCallback {
            override fun onShow() {

            }

            override fun onCancel() {

            }

            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                callback?.onDislikeSelect()
            }

        })
    }

    override fun loadRewardAd(
        rit: String,
        tolerateTime: Int,
        adCount: Int,
        userData: Map<String, String>,
        refreshUnfilledAd: Boolean,
        callback: RewardAdCallback?
    ) {

    }

    companion object

}
