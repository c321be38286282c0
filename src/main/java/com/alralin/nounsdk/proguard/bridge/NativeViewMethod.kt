/*
 * Serves a web bridge request to render a native ad view inside the host BrowserPage.
 * hasRequiredParams turns the whole parameter map into a RenderObject through a Gson JSON round
 * trip and stores it in the renderObject field. handle then passes that field to renderAd, so
 * validation must run first on every call. The render listener answers the callback once: success
 * when status is 1, failure otherwise.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod.Callback
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.browser.RenderObject
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.google.gson.Gson
import com.alralin.nounsdk.proguard.browser.BrowserPage

class NativeViewMethod : XCoreBridgeMethod() {
   /**
    * This field is overwritten on every call by hasRequiredParams and is not cleared afterwards.
    */
   private var renderObject: RenderObject? = null
   private val logTag = "NativeRenderingMethod"
   private val gson = Gson()

   override fun getName(): String {
      return "luckycatNativeView"
   }

   override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {

      if (!hasRequiredParams(params)) {
         onFailure(callback, 0, "Absent necessary data.")
         return
      }
      val page = contextProviderFactory?.provideInstance(BrowserPage::class.java) ?: run {
         onFailure(callback, 0, "page not provided in host")
         return
      }

      page.renderAd(renderObject!!, object : RenderObject.RenderResultListener {
         override fun result(
            viewId: String,
            action: String,
            status: Int,
            hitCache: Boolean,
            errorCode: Int,
            errorMessage: String
         ) {
            // Only status 1 counts as success. Any other status, such as 0, goes to the failure
            // branch along with the SDK error code and message.
            if (status == 1) {
               val fullSuccess = buildViewResult(viewId, action, status)
               fullSuccess["hit_cache"] = hitCache
               onSuccess(callback, fullSuccess)
               return
            }
            val failed = buildViewResult(viewId, action, status)
            failed["sdk_error_code"] = errorCode
            failed["error_msg"] = errorMessage
            failed["hit_cache"] = hitCache
            onFailure(callback, 0, "Render view failed.", failed)
         }
      })
   }

   /**
    * Nests view_id, action and status under a "data" key. Callers add further keys to the outer
    * map beside "data".
    */
   private fun buildViewResult(viewId: String?, action: String?, status: Int): MutableMap<String, Any?> {
      val baseResult = mutableMapOf<String, Any?>()
      val viewResult = mutableMapOf<String?, Any?>()
      viewResult["view_id"] = viewId
      viewResult["action"] = action
      viewResult["status"] = status
      baseResult["data"] = viewResult
      return baseResult
   }

   private fun hasRequiredParams(params: XReadableMap): Boolean {

      renderObject = gson.fromJson(gson.toJson(params.toMap()), RenderObject::class.java)

      if (renderObject == null) {
         Logger.e(logTag, "Render object is null.")
         return false
      }

      // Both action and view_id must be non-empty, whatever the action is.
      if (EmptyTextCheck.instance.invoke(renderObject?.action) || EmptyTextCheck.instance.invoke(renderObject?.view_id)) {
         Logger.e(logTag, "Render action or view id is null.")
         return false
      }

      // A "show" action also needs an ad_rit and a positive bounds width. Missing bounds or a
      // missing width count as failing, and so does a width of 0.
      if (renderObject?.action == "show" && (EmptyTextCheck.instance.invoke(renderObject?.ad_rit) || (renderObject?.bounds?.width?.let { it <= 0 } ?: true))) {
         Logger.e(logTag, "Render rit or bounds is null.")
         return false
      }

      return true
   }


}
