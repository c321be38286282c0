/*
 * Handles a web bridge request to check for, or ask for, an Android permission on the host
 * activity. It turns the requested name into a permission array and asks LuckyCatConfigManager
 * whether all of them are already held. If they are not, it requests them. The callback is
 * answered once, with a status map from PermissionStatus.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod.Callback
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONException

class ApplyPermissionMethod : XCoreBridgeMethod() {
   override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
      Logger.d("js-bridge", "$name called with params $params")
      val permissionGroup: Array<String>?
      val permission = params.getString("permission")
      // The activity is checked before the permission, so a call that lacks both reports the
      // activity error.
      val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: run {
         onFailure(callback, 0, "activity not provided in host")
         return
      }
      if (TextUtils.isEmpty(permission)) {
         onFailure(callback, 0, "permission is null")
         return
      }
      // a known permission key expands to its group, anything else is requested as is
      permissionGroup = if (PermissionStatus.permissionGroups().containsKey(permission)) {
         PermissionStatus.permissionGroups()[permission] as Array<String>?
      } else {
         arrayOf(permission)
      }
      if (LuckyCatConfigManager.getInstance().hasPermissions(activity, permissionGroup)) {
         val result = mutableMapOf<String, Any?>()
         // If building the status throws JSONException, the error is only logged and success is
         // still sent with an empty map.
         try {
            result["status"] = PermissionStatus.grantedStatus()
         } catch (e: JSONException) {
            Logger.e(e.toString())
         }
         onSuccess(callback, result)
      } else {
         LuckyCatConfigManager.getInstance()
            .requestPermissions(
               activity, permissionGroup,
               object : IPermissionsResultCallback {
                  override fun onGranted() {
                     val result = mutableMapOf<String, Any?>()
                     try {
                        result["status"] = PermissionStatus.grantedStatus()
                     } catch (e: JSONException) {
                        Logger.e(e.toString())
                     }
                     onSuccess(callback, result)
                  }

                  // A denial is reported through onFailure with code 0 and an empty message. The
                  // denied status is carried in the data map instead.
                  override fun onDenied(permission: String) {
                     val result = mutableMapOf<String, Any?>()
                     try {
                        result["status"] = PermissionStatus.deniedStatus()
                     } catch (e: JSONException) {
                        Logger.e(e.toString())
                     }
                     onFailure(callback, 0, "", result)
                  }
               }
            )
      }
   }

   /**
    * This is the name the web side uses to invoke this method.
    */
   override fun getName(): String {
      return "luckycatApplyPermission"
   }
}
